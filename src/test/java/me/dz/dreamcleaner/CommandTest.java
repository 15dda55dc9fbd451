/*
 * Runs /dcr as an op, a plain player and the console, and compares the replies with colours
 * stripped. It covers the help page and its op-only lines, reloading settings, and opening the
 * trash. It also covers the mob-count formula, including formulas that fail, emptying the trash,
 * and naming the material in hand.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import me.dz.dreamcleaner.Utils.TrashUtils;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest extends PluginTest {

    @Test
    void helpShowsOpLinesToOpsOnly() throws Exception {
        enable();
        String help = run(op, "dcr");
        assertTrue(help.startsWith("[梦之清理] DreamCleaner帮助页面") && help.contains("/dcr reload 重载配置文件"), help);
        // An unknown subcommand gets the same help page as no subcommand.
        assertEquals(help, run(op, "dcr nonsense"));
        // Help lines repeat the label as typed. A player who is not op sees only the open line,
        // and their "trash" falls back to the help page.
        assertEquals("[梦之清理] DreamCleaner帮助页面\n[梦之清理] /DreamCleaner open 打开公共垃圾桶",
                run(player, "DreamCleaner trash"));
    }

    @Test
    void reloadRereadsSettings() throws Exception {
        enable();
        set("config.yml", "prefix", "&c[新前缀] ");
        // set runs /dcr reload from the console, and the reply already uses the new prefix, so the
        // prefix is read again before replying.
        assertTrue(text(server.consoleLog).endsWith("[新前缀] 配置文件重载完毕"));
    }

    @Test
    void openShowsPageOneOrRefuses() throws Exception {
        enable();
        player.permissions.add("dreamcleaner.trash");
        run(player, "dcr open");
        assertEquals("§8公共垃圾桶 第1", player.getOpenInventory().getTitle());
        // The console has no inventory, so open is refused before any permission check.
        assertTrue(run(server.console, "dcr open").endsWith("只有玩家才可以使用这个命令！"));
        Player alex = server.join("alex", false, world);
        assertTrue(run(alex, "dcr open").endsWith("你并没有使用公共垃圾桶的权限！"));
        // A null open inventory shows that no trash page was opened for the refused player.
        assertNull(alex.getOpenInventory());
        set("config.yml", "trash.enable", false);
        // With trash.enable false, even an op is refused.
        assertTrue(run(op, "dcr open").endsWith("这个服务器并没有开启公共垃圾桶！"));
        assertNull(op.getOpenInventory());
    }

    @Test
    void mobsAmountWorksOutTheFormula() throws Exception {
        enable();
        String reply = run(player, "dcr mobsAmount");
        // With <online> 2 and <players> 1, the formula becomes (2+1)*10+200 = 230.
        assertEquals("[梦之清理] 所有在线数量: 2\n[梦之清理] 在线玩家数量: 1\n[梦之清理] 灵活公式: (<online>+<players>)*10+200\n"
                + "[梦之清理] 灵活公式分析: (2+1)*10+200\n[梦之清理] 计算结果: 230", reply);

        set("mobs.yml", "mobs.amount", "300-<players>*10-<online>*2");
        // 300-1*10-2*2 = 286.
        assertTrue(run(player, "dcr mobsAmount").endsWith("计算结果: 286"));

        set("mobs.yml", "mobs.amount", "<online>*x");
        // Formula errors are printed to standard output, not to the console log, so the output is
        // captured here.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        try {
            // The unknown x leaves "2*x", which fails to evaluate, and the result falls back to 0.
            assertTrue(run(player, "dcr mobsAmount").endsWith("计算结果: 0"));
            set("mobs.yml", "mobs.amount", "(<online>+1");
            // An unbalanced parenthesis must not hang evaluation; assertTimeoutPreemptively aborts
            // the run after 10 seconds.
            reply = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run(player, "dcr mobsAmount"));
            assertTrue(reply.endsWith("计算结果: 0"));
        } finally {
            // Standard output is restored even when an assertion above fails.
            System.setOut(out);
        }
        // The error shows the formula after substitution, with <online> already replaced by 2.
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("公式错误,运算失败: 2*x"));
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("公式错误,运算失败: (2+1"));
    }

    @Test
    void trashEmptiesTheTrash() throws Exception {
        enable();
        drop(world, Material.STONE, 1);
        run(op, "dcr item");
        // The item clear moved the stone into the trash, so the page that getHasEmpty returns has
        // no free slot 0.
        assertFalse(TrashUtils.getHasEmpty().firstEmpty() == 0);
        assertTrue(run(op, "dcr trash").endsWith("成功清空垃圾桶所有物品！"));
        // After /dcr trash, the first page's first slot is empty again.
        assertNull(TrashUtils.invList.get(0).getItem(0));
    }

    @Test
    void typeNamesTheMaterialInHand() throws Exception {
        enable();
        op.getInventory().setItem(0, new ItemStack(Material.DIAMOND));
        assertTrue(run(op, "dcr type").endsWith("手上物品材质: DIAMOND"));
        op.getInventory().setItem(0, null);
        // An empty hand is refused, not reported as AIR.
        assertTrue(run(op, "dcr type").endsWith("请手持物品执行该命令！"));
        assertTrue(run(server.console, "dcr type").endsWith("只有玩家才可以使用这个命令！"));
    }
}
