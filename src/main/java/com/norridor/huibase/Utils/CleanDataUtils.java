/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. The size is reported as a string with one decimal place in KB, MB or GB.
 */
package com.norridor.huibase.Utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理（内部缓存目录和外部缓存目录）
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        double size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Bytes become KB first, and each further division by 1024 moves one unit up, stopping at
        // GB. For example, 3,145,728 bytes gives 3072 KB, then 3.0MB.
        size /= 1024;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its own length is counted; a null directory
        // counts as 0.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += getFolderSize(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied before they are deleted because File.delete fails on a
            // non-empty directory. The two cache roots themselves are kept.
            deleteContents(child);
            child.delete();
        }
    }
}
