// Stand-in for Bukkit's dropped item entity (not the real one).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();

    void setItemStack(ItemStack itemStack);
}
