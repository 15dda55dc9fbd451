/*
 * Deletes each file in the folder last modified more than DreamCleaner.logTime milliseconds ago; a
 * missing folder makes listFiles give null and nothing happens.
 */
package me.dz.dreamcleaner.Utils;

import java.io.File;

import me.dz.dreamcleaner.DreamCleaner;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除文件夹中超过保存时间的日志
     */
    public static void clearFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (System.currentTimeMillis() - file.lastModified() > DreamCleaner.logTime) {
                file.delete();
            }
        }
    }
}
