/*
 * Routes a page's JavaScript prompts and file-picker requests from an XWalkView to two
 * collaborators. A prompt whose default value equals the injected object name is a bridge call:
 * its message goes to JsCallJava.call, and the returned JSON string becomes the prompt's return
 * value. Every other prompt falls through to the default handling. File-chooser requests go to
 * OpenFileChooserCallBack with only the single-file callback filled in.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/**
 * 页面的prompt中属于桥的消息交给JsCallJava执行，执行结果作为prompt的返回值；
 * 页面选择文件时交给OpenFileChooserCallBack。
 */
public class InjectedUIClient extends XWalkUIClient {

    private JsCallJava mJsCallJava;
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public InjectedUIClient(XWalkView view, JsCallJava jsCallJava, OpenFileChooserCallBack openFileChooserCallBack) {
        super(view);
        mJsCallJava = jsCallJava;
        mOpenFileChooserCallBack = openFileChooserCallBack;
    }

    @Override
    public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        // 注入的脚本以对象名作为prompt的默认值
        if (mJsCallJava.getInjectedName().equals(defaultValue)) {
            // call catches its own exceptions and always hands back a JSON string, so the page's
            // JSON.parse of the prompt value gets a code and result even when the Java method
            // fails.
            result.confirmWithResult(mJsCallJava.call(view, message));
            // Returning true marks the prompt as handled, so no prompt dialog is shown.
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadFile, acceptType, capture, null);
    }

    /**
     * 页面选择文件的回调
     */
    public interface OpenFileChooserCallBack {
        /**
         * @param uploadMsg    单个文件的结果回调
         * @param acceptType   页面接受的文件类型
         * @param capture      页面是否要求直接拍摄
         * @param uploadMsgPro 多个文件的结果回调（此处的XWalkUIClient只给出单个文件的回调，为null）
         */
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType, String capture, ValueCallback<Uri[]> uploadMsgPro);
    }
}
