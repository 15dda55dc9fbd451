/*
 * Checks the public trash as a player with permission. Every click is cancelled and the plug-in
 * moves the items itself: a clicked item from the player's own inventory goes onto the page, and a
 * clicked page item goes back. Listed types, a full inventory and a full page are refused, and
 * slots 45 and 53 turn pages. It also checks that the list of open viewers empties on close and on
 * disable.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import me.dz.dreamcleaner.Utils.TrashUtils;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class TrashTest extends PluginTest {

    String click(boolean top, int slot) {
        int before = player.messages.size();
        // Every click must be cancelled; the helper returns only the messages the click produced.
        assertTrue(player.click(top, slot).isCancelled());
        return text(player.messages.subList(before, player.messages.size()));
    }

    @Test
    void playersPutTakeAndTurnPages() throws Exception {
        set("config.yml", "trash.type", List.of("gold_ingot"));
        enable();
        player.permissions.add("dreamcleaner.trash");
        run(player, "dcr open");
        Inventory page = TrashUtils.invList.get(0), own = player.getInventory();
        own.setItem(3, new ItemStack(Material.DIAMOND));
        own.setItem(4, new ItemStack(Material.GOLD_INGOT));

        // A successful put gives no message and moves the diamond from own slot 3 to page slot 0.
        assertEquals("", click(false, 3));
        assertNull(own.getItem(3));
        assertEquals(Material.DIAMOND, page.getItem(0).getType());
        // gold_ingot is listed in trash.type, so it is refused and stays in slot 4.
        assertTrue(click(false, 4).endsWith("这个物品不能放入垃圾桶"));
        assertEquals(Material.GOLD_INGOT, own.getItem(4).getType());

        assertEquals("", click(true, 0));
        assertNull(page.getItem(0));
        // A taken item goes to the first free own slot, here 0.
        assertEquals(Material.DIAMOND, own.getItem(0).getType());
        String log = log("trash");
        // Each move is logged with the player, the action and the item written as a map.
        assertTrue(log.contains("玩家: steve 操作: 放入 物品: {type=DIAMOND") && log.contains("操作: 取出"), log);

        while (own.firstEmpty() != -1) own.addItem(new ItemStack(Material.DIRT));
        page.setItem(1, new ItemStack(Material.PAPER));
        // A page item cannot be taken once every own slot is filled.
        assertTrue(click(true, 1).endsWith("你的背包已经满了"));
        while (page.firstEmpty() != -1) page.addItem(new ItemStack(Material.STONE));
        // Once the page has no free slot, putting the own dirt is refused.
        assertTrue(click(false, 0).endsWith("这一页垃圾桶已经满了"));

        assertTrue(click(true, 45).endsWith("已经是第一页了"));
        // Slot 53 advances one page per click, from page 2 through page 5.
        for (int n = 2; n <= 5; n++) {
            click(true, 53);
            assertEquals("§8公共垃圾桶 第" + n, player.getOpenInventory().getTitle());
        }
        assertTrue(click(true, 53).endsWith("已经是最后一页了"));
        click(true, 45);
        assertEquals("§8公共垃圾桶 第4", player.getOpenInventory().getTitle());
        // Only this player is on the list of open viewers, and closing removes them.
        assertEquals(List.of(player), TrashUtils.open);
        player.closeInventory();
        assertFalse(TrashUtils.open.contains(player));
    }

    @Test
    void disablingWithTheTrashOpenClosesIt() throws Exception {
        enable();
        run(op, "dcr open");
        server.pluginManager.disablePlugins();
        // Disabling closes the op's open page and empties the list of viewers.
        assertNull(op.getOpenInventory());
        assertTrue(TrashUtils.open.isEmpty());
    }
}
