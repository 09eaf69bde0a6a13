package com.telravan.xsb_children.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityWebviewBinding;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.WebViewUtils;

import java.lang.reflect.Method;

/**
 * 加载网页的WebViewActivity
 */
@SuppressLint({"JavascriptInterface", "NewApi"})
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    ActivityWebviewBinding mWebviewBinding;

    // Extra key read for the page URL.
    public static final String INTENT_EXTRA_NAME_URL = "url";

    private String mUrl;
    // Static, holding the last instance that ran initData; MyWebViewDownLoadListener starts
    // activities with it.
    private static Context mContext;
    // URL of the most recent page start, compared in shouldOverrideUrlLoading.
    private String startUrl;

    @Override
    protected void initActivity() {
        mWebviewBinding = (ActivityWebviewBinding) DataBindingUtil.setContentView(this, R.layout.activity_webview);
    }

    @Override
    protected void initUI() {
        WebViewUtils.init(mWebviewBinding.wvWebview);
        mWebviewBinding.wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to the URL that last started loading is loaded here explicitly and
                // reported as handled; every other URL gets default handling.
                if (startUrl != null && startUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title view is looked up by id each time rather than through the binding.
                TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
                tv_top_title.setText(getResources().getString(R.string.loading));
                startUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
                tv_top_title.setText(view.getTitle());
            }
        });

        mWebviewBinding.wvWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Final copies that the dialog button listeners capture.
                final String requestOrigin = origin;
                final GeolocationPermissions.Callback requestCallback = callback;
                new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(R.string.prompt)
                        .setMessage(requestOrigin + " 请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The last argument is false, so the choice is not kept and the
                                // same origin is asked again on its next request.
                                requestCallback.invoke(requestOrigin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 or more. Below that it shows the bar and sets its value, so
                // 40 leaves it visible at 40.
                if (newProgress >= 100) {
                    mWebviewBinding.pbWebviewProgressBar.setVisibility(View.GONE);
                } else {
                    if (mWebviewBinding.pbWebviewProgressBar.getVisibility() != View.VISIBLE) {
                        mWebviewBinding.pbWebviewProgressBar.setVisibility(View.VISIBLE);
                    }
                    mWebviewBinding.pbWebviewProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void initData() {
        mContext = this;
        // A URL is taken only when extras exist and the value is non-empty; otherwise mUrl stays
        // null.
        if (getIntent().getExtras() != null && !StringUtils.isEmpty(getIntent().getExtras().getString(INTENT_EXTRA_NAME_URL))) {
            mUrl = getIntent().getExtras().getString(INTENT_EXTRA_NAME_URL);
            if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
                mUrl = "http://" + mUrl;
            }
        }
        // Registers the raw extra value, not the prefixed mUrl.
        KSActivityManager.addOpenWebViewActivity(this, getIntent().getStringExtra(INTENT_EXTRA_NAME_URL));
        // 关闭时告诉打开它的页面是否要刷新（BaseActivity.onActivityResult）
        setResult(RESULT_OK, new Intent().putExtra("isRefresh", getIntent().getBooleanExtra("isRefresh", false)));

        mWebviewBinding.wvWebview.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {
        mWebviewBinding.rlWebviewTitleLayout.ivTopLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // Matches the back-key behaviour: go back in history first, and close only when
                // there is none.
                if (mWebviewBinding.wvWebview.canGoBack()) {
                    mWebviewBinding.wvWebview.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Teardown order: blank page, remove child views, destroy, then any public onDestroy
        // method.
        mWebviewBinding.wvWebview.loadUrl("about:blank");
        mWebviewBinding.wvWebview.removeAllViews();
        mWebviewBinding.wvWebview.destroy();
        try {
            // getMethod finds only public methods. When the WebView class has no onDestroy, the
            // exception is printed and teardown continues.
            Method onDestroy = mWebviewBinding.wvWebview.getClass().getMethod("onDestroy");
            onDestroy.invoke(mWebviewBinding.wvWebview);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebviewBinding.wvWebview.canGoBack()) {
                mWebviewBinding.wvWebview.goBack();
            } else {
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Static nested class, so it holds no reference to an activity and uses mContext instead.
    public static class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            // Hands the URL to whatever app handles ACTION_VIEW; nothing is downloaded in this
            // process.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }
}
