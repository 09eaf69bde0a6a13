/*
 * Applies the shared settings for ordinary web pages and routes file downloads to
 * WebViewActivity's download listener.
 */
package com.telravan.xsb_children.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telravan.xsb_children.activity.WebViewActivity;

/**
 * 普通网页WebView的设置
 */
public class WebViewUtils {

    /**
     * 打开JavaScript与本地存储，页面按屏幕宽度自适应，下载交给系统中能打开该链接的应用
     */
    public static void init(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode lays a page out at its declared width, then
        // zooms out so that width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setDownloadListener(new WebViewActivity.MyWebViewDownLoadListener());
    }
}
