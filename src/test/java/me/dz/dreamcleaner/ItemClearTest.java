package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import me.dz.dreamcleaner.Runnable.ClearTask;
import me.dz.dreamcleaner.Utils.TrashUtils;
import me.mcdcs.dreambind.Api.DItem;
import me.mcdcs.dreambind.DreamBind;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemClearTest extends PluginTest {

    /**
     * Drops a stack with the given display name and lore at the location of the first entity the
     * world lists.
     */
    static Item named(World world, Material type, String name, List<String> lore) {
        ItemStack stack = new ItemStack(type);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return world.dropItem(world.getEntities().get(0).getLocation(), stack);
    }

    @Test
    void clearNowKeepsWhitelistedItemsAndFillsTrashAndLog() throws Exception {
        set("config.yml", "waste.type", List.of("dirt"), "waste.vaguename", List.of("宝贝"),
                "waste.lore", List.of("&7保留"), "waste.world", List.of("nether"));
        enable();
        // The nether is created after enabling, so the waste.world setting must match worlds by
        // name when the clear runs.
        World nether = server.createWorld("nether");
        Item stone = drop(world, Material.STONE, 1), dirt = drop(world, Material.DIRT, 1);
        // "宝贝" is only part of the colour-coded name, so vaguename matches a fragment.
        Item sword = named(world, Material.DIAMOND_SWORD, "§a我的宝贝剑", null);
        // The configured lore "&7保留" matches "§7保留", so & codes are translated before comparing.
        Item book = named(world, Material.BOOK, null, List.of("§7保留"));
        Item netherStone = drop(nether, Material.STONE, 1);

        assertTrue(run(op, "dcr item false").endsWith("[梦之清理] 成功进行一次普通垃圾清理！"));
        assertFalse(world.entities.contains(stone));
        // Dirt is kept by type, the sword by name, the book by lore, and the nether stone because
        // its world is listed.
        assertTrue(world.entities.containsAll(List.of(dirt, sword, book)) && nether.entities.contains(netherStone));
        String seen = text(player.messages);
        // Only the stone counts, so the total and the per-world line are both 1, and the world is
        // shown by its alias.
        assertTrue(seen.contains("本次共清理了 1 个掉落物") && seen.contains("世界 主世界 清理了 1 个掉落物"), seen);
        // With waste.issue at its default, per-world lines reach players but not the console.
        assertFalse(text(server.consoleLog).contains("世界 主世界"));
        // The cleared stone lands in slot 0 of the first trash page.
        assertEquals(Material.STONE, TrashUtils.invList.get(0).getItem(0).getType());
        // The item log names each cleared item by its material.
        assertTrue(log("item").contains("物品 STONE"));

        set("config.yml", "waste.issue", true);
        Item gold = drop(world, Material.GOLD_INGOT, 1);
        // The async clear finishes later, so the until call ticks until the gold is gone and the
        // console, now with waste.issue on, shows the per-world line.
        assertTrue(run(op, "dcr item true").endsWith("成功进行一次异步垃圾清理！"));
        until(() -> !world.entities.contains(gold) && text(server.consoleLog).contains("世界 主世界 清理了 1 个掉落物"));
    }

    @Test
    void expOrbsAreCleared() throws Exception {
        enable();
        Entity orb = spawn(world, EntityType.EXPERIENCE_ORB, 1);
        run(op, "dcr item false");
        // With no whitelist matching it, an experience orb is cleared like an item.
        assertFalse(world.entities.contains(orb));
    }

    @Test
    void boundItemsGoBackToTheirOwnerAndStayOutOfTheTrash() throws Exception {
        enable(new DreamBind());
        // The plug-in only notices DreamBind some ticks after enabling, so the test waits before
        // dropping bound items.
        until(() -> DreamCleaner.dreamBind);
        ItemStack owned = new ItemStack(Material.DIAMOND_SWORD), ownerless = new ItemStack(Material.DIAMOND);
        DItem.bind(owned, "steve");
        DItem.bind(ownerless, null);
        Item ownedItem = world.dropItem(op.getLocation(), owned), ownerlessItem = world.dropItem(op.getLocation(), ownerless);

        run(op, "dcr item false");
        // Bound items are not counted as cleared, not even the one that leaves the ground.
        assertTrue(text(op.messages).contains("本次共清理了 0 个掉落物"));
        // The owned sword leaves the ground because it goes to steve, who is online; the ownerless
        // bound item stays where it lies.
        until(() -> !world.entities.contains(ownedItem));
        assertTrue(world.entities.contains(ownerlessItem));
        assertEquals(Material.DIAMOND_SWORD, player.getInventory().getItem(0).getType());

        player.permissions.add("dreamcleaner.trash");
        run(player, "dcr open");
        // Bottom slot 0 is the player's own slot holding the returned sword; bound items are
        // refused by the trash.
        player.click(false, 0);
        assertTrue(text(player.messages).endsWith("这个物品不能放入垃圾桶"));
        assertNull(TrashUtils.invList.get(0).getItem(0));
    }

    @Test
    void denseSpotIsClearedATickLaterExceptInListedWorlds() throws Exception {
        set("config.yml", "dense.amount", 3, "dense.remind", 2, "dense.world", List.of("nether"));
        enable();
        Item first = drop(world, Material.STONE, 1);
        Item second = drop(world, Material.DIRT, 2);
        // The drop itself does not clear anything; the dense check acts on a later tick.
        assertTrue(world.entities.contains(second));
        server.tick(3);
        assertFalse(world.entities.contains(first) || world.entities.contains(second));
        String line = "[梦之清理] 主世界 2 64 0 附近掉落物过于密集,已清理 1 个,附近玩家: admin,steve";
        // The exact line, with the alias, coordinates and the nearby players joined by commas,
        // appears twice in the console log.
        assertEquals(2, server.consoleLog.stream().filter(m -> line.equals(text(List.of(m)))).count());
        assertTrue(log("dense").contains("数量: 1 附近玩家: [admin, steve]"));

        set("config.yml", "dense.async", true);
        first = drop(world, Material.STONE, 1);
        second = drop(world, Material.DIRT, 2);
        server.tick(3);
        assertFalse(world.entities.contains(first) || world.entities.contains(second));

        World nether = server.createWorld("nether");
        for (int i = 0; i < 4; i++) drop(nether, Material.STONE, 1);
        server.tick(3);
        // The nether is listed in dense.world and has no players, so all four stones stay and it
        // holds exactly 4 entities.
        assertEquals(4, nether.entities.size());
    }

    @Test
    void timedClearRemindsShowsBarEmptiesTrashAndClears() throws Exception {
        set("config.yml", "waste.time", 3, "waste.remind", "2,1", "waste.bossbar.time", 2, "trash.reset", 0);
        enable();
        Item dirt = drop(world, Material.DIRT, 1);
        run(op, "dcr item false");
        Item cobble = drop(world, Material.COBBLESTONE, 1);
        // The boss bar reaches the player during the countdown, so the test ticks until then.
        until(() -> ClearTask.itemBossBar.getPlayers().contains(player));
        assertTrue(ClearTask.itemBossBar.getTitle().contains("倒计时"));
        // The countdown runs every 20 ticks from the first; the clear on the tick after its last.
        server.tick(41);
        assertFalse(world.entities.contains(cobble));
        // The bar is cleared of players once the timed clear has run.
        assertTrue(ClearTask.itemBossBar.getPlayers().isEmpty());
        String seen = text(player.messages);
        assertTrue(seen.contains("掉落物将在 2 秒后清理") && seen.contains("掉落物将在 1 秒后清理"), seen);
        // The trash-emptied notice comes after the last "1 秒后" reminder, so trash.reset 0 empties
        // the trash before the clear.
        assertTrue(seen.indexOf("公共垃圾桶已清空", seen.lastIndexOf("1 秒后")) > 0, seen);
        // The dirt from the manual clear was in the trash. Finding cobblestone in slot 0 shows the
        // trash was emptied and then refilled by the timed clear.
        assertEquals(Material.COBBLESTONE, TrashUtils.invList.get(0).getItem(0).getType());
        assertFalse(world.entities.contains(dirt));
    }
}
