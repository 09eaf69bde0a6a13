/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkUIClient (the Crosswalk renderer is not served here),
 * used by the XWalkView stand-in over android.webkit.WebView: it receives the page's JS prompts and
 * file-chooser requests.
 */
package org.xwalk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

public class XWalkUIClient {

    /**
     * @param view the XWalkView this client serves (Crosswalk's constructor form)
     */
    public XWalkUIClient(XWalkView view) {
    }

    /**
     * The page called prompt(). Return true when the result has been (or will be) answered here;
     * false lets the view show its own prompt dialog.
     */
    public boolean onJsPrompt(XWalkView view, String url, String message, String defaultValue, XWalkJavascriptResult result) {
        return false;
    }

    /**
     * The page asks for a file. The stand-in has no chooser of its own, so unless overridden the
     * request is answered with nothing chosen.
     */
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
