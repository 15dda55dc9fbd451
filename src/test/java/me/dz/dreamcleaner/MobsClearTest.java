package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.lumine.xikage.mythicmobs.MythicMobs;
import java.util.List;
import net.citizensnpcs.Citizens;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class MobsClearTest extends PluginTest {

    @Test
    void clearNowKeepsPlayersNamedListedNpcAndMythicMobs() throws Exception {
        set("mobs.yml", "mobs.type", List.of("cow"));
        Citizens citizens = new Citizens();
        enable(citizens, new MythicMobs());
        until(() -> DreamCleaner.citizens && DreamCleaner.mythicMobs);
        // Each entity gets its own x so that each is a separate mob at its own spot.
        Entity zombie = spawn(world, EntityType.ZOMBIE, 1), squid = spawn(world, EntityType.SQUID, 2);
        Entity cow = spawn(world, EntityType.COW, 3), named = spawn(world, EntityType.ZOMBIE, 4);
        named.setCustomName("§a守卫");
        Entity npc = spawn(world, EntityType.ZOMBIE, 5), mythic = spawn(world, EntityType.ZOMBIE, 6);
        citizens.registry.register(npc);
        MythicMobs.inst().mobs.add(mythic);

        assertTrue(run(op, "dcr mobs").endsWith("成功进行一次普通生物清理！"));
        // Only the unnamed zombie and the squid are cleared, matching the count of 2 below.
        assertFalse(world.entities.contains(zombie) || world.entities.contains(squid));
        assertTrue(world.entities.containsAll(List.of(op, player, cow, named, npc, mythic)));
        assertTrue(text(server.consoleLog).contains("本次共清理了 2 个生物"));
        // The mobs log names each cleared mob by entity type.
        assertTrue(log("mobs").contains("类型 SQUID"));

        set("mobs.yml", "mobs.name.enable", true, "mobs.name.name", List.of("&a守卫"));
        Entity stranger = spawn(world, EntityType.ZOMBIE, 7);
        stranger.setCustomName("§c路人");
        run(op, "dcr mobs");
        // Once mobs.name is enabled with a list, a name that is not listed no longer protects the
        // mob.
        assertFalse(world.entities.contains(stranger));
        // "&a守卫" in the list matches "§a守卫", so & codes are translated before names are compared.
        assertTrue(world.entities.contains(named));
    }

    @Test
    void mobsWorldIsSkippedAndWasteWorldIsNot() throws Exception {
        set("config.yml", "waste.world", List.of("itemless"));
        set("mobs.yml", "mobs.world", List.of("peaceful"));
        enable();
        World peaceful = server.createWorld("peaceful"), itemless = server.createWorld("itemless");
        Entity kept = spawn(peaceful, EntityType.ZOMBIE, 1), cleared = spawn(itemless, EntityType.ZOMBIE, 1);
        run(op, "dcr mobs");
        assertTrue(peaceful.entities.contains(kept));
        // waste.world only affects item clearing; a mob in that world is still cleared.
        assertFalse(itemless.entities.contains(cleared));
    }

    @Test
    void gatheredMobsAreClearedButMythicMobsKept() throws Exception {
        set("mobs.yml", "gather.amount", 4, "gather.remind", 1);
        enable(new MythicMobs());
        until(() -> DreamCleaner.mythicMobs);
        Entity mythic = spawn(world, EntityType.ZOMBIE, 1);
        MythicMobs.inst().mobs.add(mythic);
        Entity cow = spawn(world, EntityType.COW, 2), zombie = spawn(world, EntityType.ZOMBIE, 3);
        server.tick(3);
        // The cow and the zombie near the mythic zombie are cleared as a crowd.
        assertFalse(world.entities.contains(cow) || world.entities.contains(zombie));
        // The mythic zombie survives the gather clear.
        assertTrue(world.entities.contains(mythic));
        // The console line gives the world alias, the block coordinates and the nearby players.
        assertTrue(text(server.consoleLog).contains("主世界 3 64 0 附近生物过于密集,已清理 1 个,附近玩家: admin,steve"));
        assertTrue(log("gather").contains("数量: 1"));

        set("mobs.yml", "gather.async", true);
        cow = spawn(world, EntityType.COW, 2);
        zombie = spawn(world, EntityType.ZOMBIE, 3);
        server.tick(3);
        // With gather.async on, the crowd is still cleared within three ticks.
        assertFalse(world.entities.contains(cow) || world.entities.contains(zombie));
    }

    @Test
    void timedClearWaitsForTheAmount() throws Exception {
        set("mobs.yml", "mobs.time", 1, "mobs.amount", "100");
        enable();
        Entity zombie = spawn(world, EntityType.ZOMBIE, 1);
        // The mob count is below 100, so each timed run reports the threshold not reached and
        // keeps the zombie.
        until(() -> text(server.consoleLog).contains("生物数量未达到清理要求,本次不清理"));
        assertTrue(world.entities.contains(zombie));

        set("mobs.yml", "mobs.amount", "(<online>+1)*1");
        // The new formula gives a threshold that is met, so the next timed run clears the zombie.
        until(() -> !world.entities.contains(zombie));

        set("mobs.yml", "mobs.server", false, "mobs.amount", "4");
        World nether = server.createWorld("nether");
        Entity few = spawn(world, EntityType.ZOMBIE, 1);
        for (int i = 0; i < 4; i++) spawn(nether, EntityType.ZOMBIE, i);
        // With mobs.server false, each world is counted alone, and the nether's four zombies reach
        // the threshold of 4.
        until(() -> nether.entities.isEmpty());
        assertTrue(world.entities.contains(few));
        // The main world keeps one zombie plus admin and steve, 3 entities, because it is below
        // the threshold.
        assertEquals(3, world.entities.size());
    }
}
