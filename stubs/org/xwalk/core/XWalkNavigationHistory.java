/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkNavigationHistory (the Crosswalk renderer is not served
 * here), over the back/forward list of the XWalkView stand-in (an android.webkit.WebView).
 */
package org.xwalk.core;

public class XWalkNavigationHistory {

    private final XWalkView mView;

    XWalkNavigationHistory(XWalkView view) {
        mView = view;
    }

    /**
     * 清空浏览历史（当前页面保留）
     */
    public void clear() {
        mView.clearHistory();
    }
}
