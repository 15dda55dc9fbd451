/*
 * Reads the display name and lore of an item stack, treating null stacks, AIR stacks and stacks
 * without meta as having neither.
 */
package me.dz.dreamcleaner.Utils;

import java.util.ArrayList;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * 物品工具
 */
public class ItemUtils {

    /**
     * 获取物品的自定义名称
     */
    public static String getName(ItemStack itemStack) {
        if (hasItemMeta(itemStack) && Objects.requireNonNull(itemStack.getItemMeta()).hasDisplayName()) {
            return itemStack.getItemMeta().getDisplayName();
        }
        // An empty string, not null, is returned when there is no display name.
        return "";
    }

    /**
     * 获取物品的描述
     */
    public static ArrayList<String> getLore(ItemStack itemStack) {
        if (hasItemMeta(itemStack) && Objects.requireNonNull(itemStack.getItemMeta()).hasLore()) {
            // Returns a new list, so callers can change it without touching the stack's meta.
            return new ArrayList<>(Objects.requireNonNull(itemStack.getItemMeta().getLore()));
        }
        return new ArrayList<>();
    }

    /**
     * 判断物品是否存在元数据
     */
    public static boolean hasItemMeta(ItemStack itemStack) {
        // Checked first so that hasItemMeta is never called on a null or AIR stack.
        if (itemStack == null || itemStack.getType() == Material.AIR) {
            return false;
        }
        return itemStack.hasItemMeta();
    }
}
