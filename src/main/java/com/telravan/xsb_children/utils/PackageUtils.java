/*
 * Reads this app's versionCode from the package manager using the application context.
 */
package com.telravan.xsb_children.utils;

import android.content.pm.PackageManager;

import com.telravan.xsb_children.ProjectApplication;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 当前应用的版本号（清单中的versionCode），取不到时为0
     */
    public static int getVersionCode() {
        try {
            return ProjectApplication.mContext.getPackageManager()
                    .getPackageInfo(ProjectApplication.mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // NameNotFoundException for the app's own package falls back to 0, so callers always
            // get a number to compare.
            return 0;
        }
    }
}
