/*
 * Stand-in for Crosswalk's org.xwalk.core.XWalkJavascriptResult (the Crosswalk renderer is not served
 * here): the answer to a JS dialog, given over android.webkit.JsPromptResult by the XWalkView stand-in.
 */
package org.xwalk.core;

public interface XWalkJavascriptResult {

    void confirm();

    /**
     * Answers a prompt() with the given value.
     */
    void confirmWithResult(String promptResult);

    void cancel();
}
