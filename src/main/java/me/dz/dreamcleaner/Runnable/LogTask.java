/*
 * Periodically empties the enabled log folders. A counter advances on each run while log clearing
 * is on, and every logCheck runs each folder whose log option is set is cleared through FileUtils.
 */
package me.dz.dreamcleaner.Runnable;

import me.dz.dreamcleaner.DreamCleaner;
import me.dz.dreamcleaner.Utils.FileUtils;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * 日志清理任务
 */
public class LogTask extends BukkitRunnable {
    /**
     * Keeps its value while logClear is off, so counting resumes rather than restarts when the
     * option is turned back on.
     */
    private int n = 0;

    @Override
    public void run() {
        if (DreamCleaner.logClear) {
            n++;
            if (n >= DreamCleaner.logCheck) {
                n = 0;
                if (DreamCleaner.logItem) {
                    FileUtils.clearFiles(DreamCleaner.itemFile);
                }
                if (DreamCleaner.logDense) {
                    FileUtils.clearFiles(DreamCleaner.denseFile);
                }
                if (DreamCleaner.logTrash) {
                    FileUtils.clearFiles(DreamCleaner.trashFile);
                }
                if (DreamCleaner.logGather) {
                    FileUtils.clearFiles(DreamCleaner.gatherFile);
                }
                if (DreamCleaner.logMobs) {
                    FileUtils.clearFiles(DreamCleaner.mobsFile);
                }
            }
        }
    }
}
