/*
 * Returns the shared external storage root, the base folder that DownloadElement writes into.
 */
package com.telravan.xsb_children.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径
 */
public class StorageUtils {

    /**
     * 外部存储根目录
     */
    public static File getStorageFile() {
        return Environment.getExternalStorageDirectory();
    }
}
