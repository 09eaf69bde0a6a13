/*
 * Represents one function a page passed to a bridge method, and calls it back later by its queue
 * index. apply builds a call to the page object's callback function with the index and each
 * argument rendered as JavaScript, then evaluates it in the view. The view is held only weakly.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

import java.lang.ref.WeakReference;

/**
 * 页面传给Java的函数参数。页面把函数存在 injectedName 对象的回调队列中，index为其序号；
 * apply()在页面中以给定参数调用该函数，可多次调用。
 */
public class JsCallback {

    private final WeakReference<XWalkView> mViewRef;
    private final String mInjectedName;
    private final int mIndex;

    public JsCallback(XWalkView xWalkView, String injectedName, int index) {
        mViewRef = new WeakReference<>(xWalkView);
        mInjectedName = injectedName;
        mIndex = index;
    }

    /**
     * 调用页面的回调函数。String按字符串传入，JSONObject/JSONArray、数字、布尔按JS值传入。
     *
     * @throws JsCallbackException 页面所在的XWalkView已被回收
     */
    public void apply(Object... args) throws JsCallbackException {
        XWalkView xWalkView = mViewRef.get();
        if (xWalkView == null) {
            throw new JsCallbackException("the XWalkView of the callback has been recycled");
        }
        // mInjectedName is written here as a bare identifier, so it must be valid JavaScript for
        // the call to parse.
        StringBuilder js = new StringBuilder(mInjectedName).append(".callback(").append(mIndex);
        for (Object arg : args) {
            js.append(',').append(toJs(arg));
        }
        js.append(");");
        xWalkView.evaluateJavascript(js.toString(), null);
    }

    private static String toJs(Object arg) {
        if (arg == null || arg instanceof JSONObject || arg instanceof JSONArray
                || arg instanceof Number || arg instanceof Boolean) {
            // null, numbers, booleans and JSON objects print as JavaScript literals: 42 gives 42
            // and null gives null.
            return String.valueOf(arg);
        }
        // Anything else is sent as its toString text, quoted and escaped.
        return JSONObject.quote(String.valueOf(arg));
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }
}
