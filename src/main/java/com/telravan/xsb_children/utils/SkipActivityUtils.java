/*
 * Starts activities with optional extras, and opens WebViewActivity with a URL, a title and a
 * refresh flag.
 */
package com.telravan.xsb_children.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telravan.xsb_children.activity.WebViewActivity;

/**
 * 页面跳转
 */
public class SkipActivityUtils {

    public static void skipActivity(Context context, Class<?> cls) {
        skipActivity(context, cls, null);
    }

    /**
     * @param bundle 附带的参数，可为null
     */
    public static void skipActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 在WebViewActivity中打开网页
     *
     * @param url         网页地址（WebViewActivity.INTENT_EXTRA_NAME_URL）
     * @param title       窗口标题
     * @param isRefresh   返回时是否刷新
     * @param requestCode 请求码，从Activity打开时以startActivityForResult返回
     * @param bundle      附带的参数，可为null
     */
    public static void startContextWebView(Context context, String url, String title, boolean isRefresh,
                                           int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // These extras are put after the bundle, so a bundle entry with the same key is
        // overwritten.
        intent.putExtra(WebViewActivity.INTENT_EXTRA_NAME_URL, url);
        intent.putExtra("title", title);
        intent.putExtra("isRefresh", isRefresh);
        // Only an Activity can receive a result, so requestCode is unused for other contexts;
        // those also need FLAG_ACTIVITY_NEW_TASK because they have no task to start the activity
        // into.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
