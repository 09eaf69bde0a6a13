/*
 * Exercises the in-app browser activity under Robolectric. It covers how the browser is reached
 * from the main page's script bridge and from a scanned code. It checks that the title bar and
 * progress bar follow the WebView client and chrome client callbacks, and that back steps through
 * page history before closing. Geolocation prompts go to a dialog and downloads go to an
 * ACTION_VIEW intent. The open helper and the launch steps in the first test store the current
 * activity and its WebView in shared fields, and every later assertion reads those fields.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.AppHost;
import com.telravan.xsb_children.common.KSActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * activity and web are overwritten each time a browser is opened or launched, so assertions
     * always read the most recently opened browser.
     */
    WebViewActivity activity;
    WebView web;

    @Before
    public void setUp() throws Exception {
        AppHost.gateway();
        KSActivityManager.exitAllWebViewActivity();
    }

    /**
     * The url travels as the "url" extra; setup() drives the activity through create, start and
     * resume, so its views are inflated before findViewById runs.
     */
    void open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.wv_webview);
    }

    @Test
    public void openedFromPageAndScanShowsTitleAndProgress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = main.findViewById(R.id.wv_main);
        shadowOf(page).getWebViewClient().onPageFinished(page, MainActivityTest.INDEX);
        MainActivityTest.call(page, "open", "Shop", "shop.example/list", false, 1.0, 1);
        // AppHost.nextStarted yields the intent that the bridge call started, and AppHost.launch
        // turns it into the running WebViewActivity.
        activity = (WebViewActivity) AppHost.launch(AppHost.nextStarted());
        web = activity.findViewById(R.id.wv_webview);
        assertEquals("http://shop.example/list", shadowOf(web).getLastLoadedUrl());

        TextView title = activity.findViewById(R.id.tv_top_title);
        ProgressBar bar = activity.findViewById(R.id.pb_webview_progress_bar);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // At progress 40 the title shows the loading string and the bar is visible at 40. After
        // 100 and onPageFinished, the bar hides and the title takes the page title. A new progress
        // value of 10 makes the bar visible again.
        client.onPageStarted(web, "http://shop.example/list", null);
        chrome.onProgressChanged(web, 40);
        assertEquals(activity.getString(R.string.loading), title.getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, "http://shop.example/list");
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(web.getTitle(), title.getText().toString());
        chrome.onProgressChanged(web, 10);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Camera permission is granted so CaptureActivity can be set up. A scanned https url leads
        // to another browser launch that loads the url with its scheme unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        scan.returnCodeResult("https://domain-a.example/x");
        activity = (WebViewActivity) AppHost.launch(AppHost.nextStarted());
        web = activity.findViewById(R.id.wv_webview);
        assertEquals("https://domain-a.example/x", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backWalksPageHistoryThenCloses() {
        open("http://a.example/");
        ShadowWebView shadow = shadowOf(web);
        // The same ACTION_DOWN back event is reused for every press in this test.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history available, the hardware back key is consumed and the title-bar left icon
        // also goes back, so two goBack calls are counted and the activity stays open.
        shadow.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        activity.findViewById(R.id.iv_top_left).performClick();
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Once history is empty, the left icon closes the screen instead of going back.
        shadow.setCanGoBack(false);
        activity.findViewById(R.id.iv_top_left).performClick();
        assertTrue(activity.isFinishing());

        // A fresh browser has no history set, so back calls goBack zero times and finishes at
        // once.
        open("http://b.example/");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void geolocationAsksAndDownloadGoesToActionView() {
        open("http://map.example/");
        // A one-element array lets the lambda record the callback's answer; null means the
        // callback has not run yet.
        final Boolean[] allowed = new Boolean[1];
        // The lambda serves as GeolocationPermissions.Callback, whose invoke(origin, allow,
        // retain) receives the user's choice.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://map.example",
                (origin, allow, retain) -> allowed[0] = allow);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The prompt message starts with the requesting origin, and nothing is answered until the
        // positive button is pressed.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("http://map.example"));
        assertNull(allowed[0]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work queued by the click before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, allowed[0]);

        // An apk download is handed off rather than fetched inside the WebView: the listener
        // starts an ACTION_VIEW intent whose data is the download url.
        shadowOf(web).getDownloadListener().onDownloadStart("http://map.example/app.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://map.example/app.apk"), view.getData());
    }
}
