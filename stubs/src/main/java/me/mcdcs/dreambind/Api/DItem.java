// Stand-in for DreamBind's item view (not the real one): a binding is kept in the stack's lore, a
// line BOUND and, for an owner, a line OWNER followed by the owner's name.
package me.mcdcs.dreambind.Api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DItem {
    public static final String BOUND = "已绑定", OWNER = "绑定者: ";
    private final List<String> lore;

    public DItem(ItemStack itemStack) {
        List<String> lore = itemStack.getItemMeta().getLore();
        this.lore = lore == null ? new ArrayList<>() : lore;
    }

    /** Binds the stack, to an owner unless owner is null. */
    public static void bind(ItemStack itemStack, String owner) {
        ItemMeta meta = itemStack.getItemMeta();
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.add(BOUND);
        if (owner != null) lore.add(OWNER + owner);
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
    }

    public boolean isBind() {
        return lore.contains(BOUND);
    }

    public String getOwner() {
        for (String line : lore) {
            if (line.startsWith(OWNER)) return line.substring(OWNER.length());
        }
        return null;
    }
}
