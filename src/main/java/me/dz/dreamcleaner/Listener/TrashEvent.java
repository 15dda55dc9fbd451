/*
 * Drives the paged shared trash inventory. Every click in a view whose title contains the trash
 * title is cancelled and replaced by a controlled move. Clicking a stack in one's own inventory
 * moves it into the open page, if the page has an empty slot and TrashUtils.canJoin allows it.
 * Clicking a stack in the page moves it back, and the two bottom corner slots change page.
 * TrashUtils.lock blocks all of this, and closing the view removes the player from
 * TrashUtils.open.
 */
package me.dz.dreamcleaner.Listener;

import java.util.Objects;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Utils.LogUtils;
import me.dz.dreamcleaner.Utils.MsgUtils;
import me.dz.dreamcleaner.Utils.TrashUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class TrashEvent implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e){
        // Bukkit reports clicks outside the window with slot -999; those are ignored.
        if (e.getSlot() == -999) return;
        if (e.getView().getTitle().contains(DreamCleaner.trashTitle)) {
            e.setCancelled(true);
            ItemStack itemStack = e.getCurrentItem();
            // Clicks on empty slots do nothing, so the page buttons respond only when an item sits
            // in slots 45 and 53.
            if (itemStack == null || itemStack.getType() == Material.AIR) return;
            Player p = (Player) e.getWhoClicked();
            // The lock check comes before any branch, so page turns are refused too while it is
            // set.
            if (TrashUtils.lock) {
                MsgUtils.chat(p, MsgUtils.lang("trashLock"));
                return;
            }
            if (e.getClickedInventory() == p.getInventory()){
                if (e.getView().getTopInventory().firstEmpty() == -1) {
                    MsgUtils.chat(p, MsgUtils.lang("trashFill"));
                } else {
                    if (TrashUtils.canJoin(itemStack)) {
                        // The player's slot is cleared and a clone is added to the page, so the
                        // item is moved rather than copied.
                        p.getInventory().setItem(e.getSlot(), null);
                        e.getView().getTopInventory().addItem(itemStack.clone());
                        if (DreamCleaner.logEnable && DreamCleaner.logTrash){
                            LogUtils.saveTrash(p, itemStack.clone(), true);
                        }
                    } else MsgUtils.chat(p, MsgUtils.lang("trashItem"));
                }
            } else {
                // The page number is whatever remains of the title once the trash title is
                // removed; a title ending in 3 gives n = 3. Titles count from 1, while
                // TrashUtils.open takes a zero-based page.
                int n = Integer.parseInt(e.getView().getTitle().replace(DreamCleaner.trashTitle, ""));
                // Slot 45 is the bottom-left of a 54-slot view; from page 3, open(p, 1) shows page
                // 2.
                if (e.getSlot() == 45){     // 上一页
                    if (n == 1) MsgUtils.chat(p, MsgUtils.lang("trashUp"));
                    else TrashUtils.open(p, n-2);
                } else if (e.getSlot() == 53) {     // 下一页
                    // Slot 53 is the bottom-right; from page 3, open(p, 3) shows page 4, and the
                    // turn is refused on page trashSize.
                    if (n == DreamCleaner.trashSize) MsgUtils.chat(p, MsgUtils.lang("trashDown"));
                    else TrashUtils.open(p, n);
                } else {
                    // Taking an item out needs a fully empty slot in the player's inventory, even
                    // when the stack could merge with an existing one.
                    if (p.getInventory().firstEmpty() == -1) MsgUtils.chat(p, MsgUtils.lang("trashPlayer"));
                    else {
                        Objects.requireNonNull(e.getClickedInventory()).setItem(e.getSlot(), null);
                        p.getInventory().addItem(itemStack.clone());
                        if (DreamCleaner.logEnable && DreamCleaner.logTrash){
                            LogUtils.saveTrash(p, itemStack.clone(), false);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e){
        if (e.getPlayer() instanceof Player){
            Player p = (Player) e.getPlayer();
            if (e.getView().getTitle().contains(DreamCleaner.trashTitle)) {
                // Only the closing of a trash view by a player removes an entry; other closes
                // leave TrashUtils.open untouched.
                TrashUtils.open.remove(p);
            }
        }
    }

}
