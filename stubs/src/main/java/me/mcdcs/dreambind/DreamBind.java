// Stand-in for the DreamBind plug-in (not the real one): hands bound items back to their owners.
package me.mcdcs.dreambind;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class DreamBind extends JavaPlugin {
    /** Gives the stack to its owner when online. */
    public static void addItem(ItemStack itemStack, String owner) {
        Player player = Bukkit.getPlayerExact(owner);
        if (player != null) player.getInventory().addItem(itemStack);
    }
}
