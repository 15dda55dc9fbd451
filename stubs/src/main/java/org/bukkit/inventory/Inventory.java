// Stand-in for a Bukkit inventory (not the real one): numbered slots; each added stack takes a slot.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public synchronized ItemStack getItem(int slot) {
        return items[slot];
    }

    public synchronized void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public synchronized int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    /** Returns the stacks that found no empty slot, by their index in the arguments. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            // Never merges with a like stack, as Bukkit's addItem does first.
            int slot = firstEmpty();
            if (slot == -1) left.put(i, add[i]);
            else items[slot] = add[i];
        }
        return left;
    }
}
