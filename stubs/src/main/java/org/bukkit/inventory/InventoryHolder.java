// Stand-in for Bukkit's InventoryHolder (not the real one).
package org.bukkit.inventory;

/**
 * Declares no getInventory, unlike Bukkit's interface.
 */
public interface InventoryHolder {
}
