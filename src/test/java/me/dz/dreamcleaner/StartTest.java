package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lumine.xikage.mythicmobs.MythicMobs;
import java.util.List;
import me.dz.dreamcleaner.Utils.TrashUtils;
import me.mcdcs.dreambind.DreamBind;
import net.citizensnpcs.Citizens;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void enablingWritesSettingsBuildsTrashAndNoticesStandIns() throws Exception {
        enable(new Citizens(), new MythicMobs(), new DreamBind());
        for (String file : List.of("config.yml", "mobs.yml", "message.yml", "log.yml")) {
            assertTrue(dir.resolve("DreamCleaner/" + file).toFile().isFile(), file);
        }
        assertTrue(run(server.console, "dcr").contains("DreamCleaner帮助页面"));

        // The trash has five pages by default.
        assertEquals(5, TrashUtils.invList.size());
        Inventory last = TrashUtils.invList.get(4);
        // The last page still carries the previous-page arrow at slot 45.
        assertEquals(Material.ARROW, last.getItem(45).getType());
        assertEquals("§a下一页", last.getItem(53).getItemMeta().getDisplayName());
        // The next-page item's lore gives the current page, here 5.
        assertEquals(List.of("§7当前第 5 页"), last.getItem(53).getItemMeta().getLore());

        until(() -> DreamCleaner.citizens && DreamCleaner.mythicMobs && DreamCleaner.dreamBind
                && DreamCleaner.mobManager != null);

        server.pluginManager.disablePlugins();
        // Disabling must cancel the shared timer, or its task would keep running.
        assertTrue(DreamCleaner.timer.isCancelled());
    }
}
