/*
 * Two view setups around the bridge's life: webSet enables DOM storage and the JavaScript the
 * bridge depends on, and webFinish stops loading and detaches both clients.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge;

import android.webkit.WebSettings;

import org.xwalk.core.XWalkView;

/**
 * XWalkView的脚本与存储设置
 */
public class ScriptAndStorage {

    /**
     * 打开JavaScript（桥依赖它）和页面的本地存储（localStorage / sessionStorage）
     */
    public static void webSet(XWalkView xWalkView) {
        WebSettings settings = xWalkView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * 页面结束前解除桥：停止加载，不再把页面的回调交给即将销毁的Activity
     */
    public static void webFinish(XWalkView xWalkView) {
        xWalkView.stopLoading();
        // This removes the InjectedUIClient, so later bridge prompts no longer reach JsCallJava.
        xWalkView.setUIClient(null);
        xWalkView.setResourceClient(null);
    }
}
