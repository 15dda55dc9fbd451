/*
 * Checks the timed log purge. With log.yml auto.time 2 and auto.check 2, each of the five log
 * folders gets an old file backdated three days and a fresh one. After the server ticks, only the
 * old files are removed.
 */
package me.dz.dreamcleaner;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class LogTest extends PluginTest {

    @Test
    void purgeRemovesOldFilesFromEveryLogAfterCheckRuns() throws Exception {
        set("log.yml", "auto.time", 2, "auto.check", 2);
        enable();
        List<File> old = new ArrayList<>(), fresh = new ArrayList<>();
        for (String kind : List.of("item", "dense", "trash", "gather", "mobs")) {
            File file = dir.resolve("DreamCleaner/log/" + kind + "/old.yml").toFile(), now = new File(file.getParentFile(), "new.yml");
            assertTrue(file.createNewFile() && now.createNewFile());
            // 3 * 24 * 3600 * 1000L is 259,200,000 ms, three days; the L keeps the product in long
            // arithmetic.
            assertTrue(file.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L));
            old.add(file);
            fresh.add(now);
        }
        server.tick(1200);
        // The deletion may finish after the ticks, so the until call polls until every old file is
        // gone.
        until(() -> old.stream().noneMatch(File::exists));
        assertTrue(fresh.stream().allMatch(File::exists));
    }
}
