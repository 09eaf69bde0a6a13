/*
 * Shows toasts through the application context, so no Activity is needed. Toast.makeText still
 * needs a thread with a Looper, normally the main thread.
 */
package com.telravan.xsb_children.utils;

import android.widget.Toast;

import com.telravan.xsb_children.ProjectApplication;

/**
 * Toast提示，使用应用级上下文
 */
public class ToastUtils {

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void show(String message, int duration) {
        Toast.makeText(ProjectApplication.mContext, message, duration).show();
    }
}
