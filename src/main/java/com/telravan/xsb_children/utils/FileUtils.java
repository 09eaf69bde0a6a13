/*
 * Deletes a file or a directory tree depth first; children go before their parent because a
 * non-empty directory cannot be deleted.
 */
package com.telravan.xsb_children.utils;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件；目录连同其内容一并删除。不存在时不做任何事
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and then only the final
            // delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
