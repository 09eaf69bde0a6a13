/*
 * Reads the screen size in pixels from the application context's display metrics; the values
 * follow the current orientation.
 */
package com.telravan.xsb_children.utils;

import com.telravan.xsb_children.ProjectApplication;

/**
 * 屏幕尺寸（像素）
 */
public class WindowUtils {

    public static int getScreenWidth() {
        return ProjectApplication.mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ProjectApplication.mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
