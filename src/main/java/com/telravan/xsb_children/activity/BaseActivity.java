/*
 * Base for activities. onCreate marks the activity as current, registers it with
 * KSActivityManager, creates a PermissionHelper and then runs the four init hooks in order. It
 * also holds JsCallback slots that the page bridge fills through the setters, and onActivityResult
 * runs the refresh callback on request.
 */
package com.telravan.xsb_children.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.common.PermissionHelper;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.JsCallback;

/**
 * 所有Activity的父类：onCreate中依次执行initActivity、initUI、initData、initListener，
 * 并保存H5页面通过BaseJsScope注册的回调。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 权限申请帮助类，onRequestPermissionsResult的结果转交给它
     */
    protected PermissionHelper mPermissionHelper;

    /**
     * 打开新页面后返回时用于刷新的回调（BaseJsScope.open、backToOpenNext）
     */
    protected JsCallback mRefreshCallback;

    /**
     * 调用原生方法后的回调（openNative、callCustomNativeMethod）。静态：支付结果、扫码结果
     * 由静态方法或另一个Activity交回页面。
     */
    private static JsCallback mCustomCallback;

    /**
     * 原生下拉刷新、上拉加载的回调（registerNativeSelfCallback）
     */
    protected JsCallback mNativeSelfCallback;

    /**
     * 页面启动加载时的初始化回调（registerCallbackPullUpAndDown）
     */
    protected JsCallback mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set again in onResume so that it follows the activity the user returns to.
        ProjectApplication.mCurrentContext = this;
        KSActivityManager.getInstance().addActivity(this);
        KSActivityManager.addOpenActivity(this);
        // The helper is created before the init hooks so subclasses can use it there; onDestroy
        // releases it.
        mPermissionHelper = new PermissionHelper(this);

        // Order matters: initUI and initListener use the views that initActivity binds.
        initActivity();
        initUI();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProjectApplication.mCurrentContext = this;
    }

    @Override
    protected void onDestroy() {
        // Unregistering and releasing happen before super.onDestroy.
        KSActivityManager.getInstance().removeActivity(this);
        mPermissionHelper.releaseAll();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //BaseJsScope.open打开的WebViewActivity关闭后，若要求返回时刷新则执行页面的回调
        if (data != null && data.getBooleanExtra("isRefresh", false) && mRefreshCallback != null) {
            try {
                mRefreshCallback.apply();
            } catch (JsCallback.JsCallbackException e) {
                // A callback failure is only printed, so the result handling still completes.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded, after super, to the helper that made the request.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化Activity（布局、presenter）
     */
    protected abstract void initActivity();

    /**
     * 初始化控件
     */
    protected abstract void initUI();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void initListener();

    public void setRefreshCallback(JsCallback refreshCallback) {
        mRefreshCallback = refreshCallback;
    }

    public void setCustomCallback(JsCallback customCallback) {
        // This instance setter writes a static field, so the last activity to call it replaces the
        // callback for all of them; getCustomCallback reads it back.
        mCustomCallback = customCallback;
    }

    public static JsCallback getCustomCallback() {
        return mCustomCallback;
    }

    public void setNativeSelfCallback(JsCallback nativeSelfCallback) {
        mNativeSelfCallback = nativeSelfCallback;
    }

    public void setCallback(JsCallback callback) {
        mCallback = callback;
    }
}
