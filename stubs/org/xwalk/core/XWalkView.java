/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkView (the Crosswalk renderer is not served here), built
 * over android.webkit.WebView. It keeps only the members the app calls and routes the WebView's
 * callbacks (page finished, JS prompt, file chooser) to the XWalkResourceClient / XWalkUIClient set on it.
 */
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {

    private XWalkUIClient mUIClient;
    private XWalkResourceClient mResourceClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 页面加载完成 -> XWalkResourceClient.onLoadFinished
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mResourceClient != null) {
                    mResourceClient.onLoadFinished(XWalkView.this, url);
                }
            }
        });

        super.setWebChromeClient(new WebChromeClient() {
            // JS prompt() -> XWalkUIClient.onJsPrompt; false lets the WebView show its own dialog
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (mUIClient == null) {
                    return false;
                }
                return mUIClient.onJsPrompt(XWalkView.this, url, message, defaultValue, new PromptResult(result));
            }

            // <input type="file"> -> XWalkUIClient.openFileChooser, whose single Uri answers the
            // WebView's Uri[] callback (null = nothing chosen)
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mUIClient == null) {
                    return false;
                }
                ValueCallback<Uri> uploadFile = new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                };
                mUIClient.openFileChooser(XWalkView.this, uploadFile,
                        TextUtils.join(",", fileChooserParams.getAcceptTypes()),
                        String.valueOf(fileChooserParams.isCaptureEnabled()));
                return true;
            }
        });
    }

    public void setUIClient(XWalkUIClient client) {
        mUIClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        mResourceClient = client;
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return new XWalkNavigationHistory(this);
    }

    /**
     * 页面回到前台：恢复渲染
     */
    public void onShow() {
        onResume();
    }

    /**
     * 页面进入后台：暂停渲染
     */
    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Crosswalk hands activity results to its built-in file chooser. This stand-in has none (file
     * choosing always goes to the XWalkUIClient), so there is nothing to hand them to.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * XWalkJavascriptResult over the WebView's JsPromptResult.
     */
    private static class PromptResult implements XWalkJavascriptResult {
        private final JsPromptResult mResult;

        PromptResult(JsPromptResult result) {
            mResult = result;
        }

        @Override
        public void confirm() {
            mResult.confirm();
        }

        @Override
        public void confirmWithResult(String promptResult) {
            mResult.confirm(promptResult);
        }

        @Override
        public void cancel() {
            mResult.cancel();
        }
    }
}
