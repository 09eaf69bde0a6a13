/*
 * Resource client that runs the JsCallJava preload script in the page each time a load finishes.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * 页面加载完成时注入JsCallJava的脚本，再调用onLoadFinished
 */
public class InjectedResourceClient extends XWalkResourceClient {

    private JsCallJava mJsCallJava;

    public InjectedResourceClient(XWalkView view, JsCallJava jsCallJava) {
        super(view);
        mJsCallJava = jsCallJava;
    }

    @Override
    public void onLoadFinished(XWalkView view, String url) {
        // The script is sent before super.onLoadFinished, and the null callback discards its
        // result.
        view.evaluateJavascript(mJsCallJava.getPreloadInterfaceJS(), null);
        super.onLoadFinished(view, url);
    }
}
