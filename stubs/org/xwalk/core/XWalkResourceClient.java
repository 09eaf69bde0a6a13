/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkResourceClient (the Crosswalk renderer is not served
 * here), used by the XWalkView stand-in over android.webkit.WebView: it is told when a page has loaded.
 */
package org.xwalk.core;

public class XWalkResourceClient {

    /**
     * @param view the XWalkView this client serves (Crosswalk's constructor form)
     */
    public XWalkResourceClient(XWalkView view) {
    }

    /**
     * The page at url has finished loading.
     */
    public void onLoadFinished(XWalkView view, String url) {
    }
}
