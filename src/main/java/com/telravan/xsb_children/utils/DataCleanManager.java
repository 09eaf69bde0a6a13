/*
 * Measures and empties the app's internal cache directory, plus its external cache directory when
 * external storage is mounted. Sizing and deletion both walk the tree recursively. getFormatSize
 * turns the byte total into a two-decimal string in the largest unit whose value is at least 1.
 */
package com.telravan.xsb_children.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理：内部缓存目录（/data/data/包名/cache）和外部缓存目录（Android/data/包名/cache）
 */
public class DataCleanManager {

    /**
     * 缓存总大小（字节）：内部缓存 + 外部缓存
     */
    public static long getCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, and getFolderSize counts null as 0 bytes.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * 格式化后的缓存总大小，如 "0K"、"12.34KB"、"1.50MB"
     */
    public static String getTotalCacheSize(Context context) {
        return getFormatSize(getCacheSize(context));
    }

    /**
     * 清除内部缓存和外部缓存目录下的所有文件
     */
    public static void cleanApplicationData(Context context) {
        delAllFile(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            delAllFile(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件夹下的所有文件和子文件夹（保留该文件夹本身）
     */
    public static void delAllFile(String path) {
        delAllFile(new File(path));
    }

    private static void delAllFile(File dir) {
        // A null File, a missing path or a path that is not a directory is left alone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or for an unreadable directory, and then nothing
        // is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A subdirectory is emptied first because File.delete removes only empty
                // directories; the result of each delete is not checked.
                delAllFile(file);
            }
            file.delete();
        }
    }

    /**
     * 文件或文件夹的总大小（字节）
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        // A plain file counts its length; a directory adds nothing beyond what its contents add.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化单位：不足 1KB 显示 "0K"，其余保留两位小数
     */
    private static String getFormatSize(long size) {
        // Example: 1536 bytes is 1.5 KB and prints "1.50KB"; 1023 bytes is under 1 KB and gives
        // "0K"; 5242880 bytes gives "5.00MB".
        double kiloByte = size / 1024d;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
