// Stand-in for a Bukkit player (not the real one): op, permissions, the messages received, a
// 36-slot inventory and the open view. Opening or closing a view fires InventoryCloseEvent as a
// server does; click() fires the InventoryClickEvent of a click in the open view.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player extends StandInEntity implements CommandSender {
    private final String name;
    private final boolean op;
    public final Set<String> permissions = ConcurrentHashMap.newKeySet();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Inventory inventory = new Inventory(36, "Inventory");
    private volatile InventoryView view;

    public Player(String name, boolean op, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /** Ops hold every permission, as with Bukkit's default for permissions no plug-in declares. */
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        // Always slot 0; Bukkit reads the selected hotbar slot.
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent is fired here, unlike Bukkit.
        view = new InventoryView(this, top);
        return view;
    }

    public void closeInventory() {
        InventoryView old = view;
        if (old == null) return;
        view = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(old));
    }

    /** Clicks a slot of the open view's top or bottom inventory. */
    public InventoryClickEvent click(boolean top, int slot) {
        InventoryClickEvent event = new InventoryClickEvent(view, top ? view.getTopInventory() : inventory, slot);
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            Player.this.sendMessage(component.toLegacyText());
        }
    }
}
