/*
 * Each factory only chooses the duration; Snackbar.make searches upward from the given view for a
 * suitable parent to attach to.
 */
package com.telravan.xsb_children.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbar构建，调用方自行show()
 */
public class SnackbarUtils {

    public static Snackbar Short(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar Long(View view, String message) {
        return Snackbar.make(view, message, Snackbar.LENGTH_LONG);
    }
}
