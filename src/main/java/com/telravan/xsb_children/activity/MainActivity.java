/*
 * Hosts one XWalkView that loads the bundled web app from assets and links it to native code.
 * JavaScript calls reach BaseJsScope under the "Activity" namespace, and native results go back to
 * the page through getCustomCallback(). Web file inputs are served by a camera/album dialog: the
 * chooser callback stores the web view's value callbacks, and onActivityResult answers them with a
 * file Uri (camera directly, album after a crop), while a dismissal without a choice answers them
 * with null. Payment entry points are static and use the presenter held in a static field; the
 * Alipay result returns on a worker thread and is posted to mHandler, which reports it to the page
 * through payResult. Lifecycle methods pause, resume and tear down the web view in step with the
 * activity.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.alipay.sdk.app.PayTask;
import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityMainBinding;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.RechargeRecordInfo;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.InjectedResourceClient;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.InjectedUIClient;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.JsCallJava;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.JsCallback;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.ScriptAndStorage;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.methods.BaseJsScope;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.UploadPicturesDialog;
import com.telravan.xsb_children.interfaces.DaggerMainContract_MainComponent;
import com.telravan.xsb_children.interfaces.MainContract;
import com.telravan.xsb_children.module.MainModule;
import com.telravan.xsb_children.thirdparty.ali.PayResult;
import com.telravan.xsb_children.thirdparty.wx.PayReqResult;
import com.telravan.xsb_children.utils.ImageUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

public class MainActivity extends BaseActivity implements MainContract.IMainView, View.OnClickListener, InjectedUIClient.OpenFileChooserCallBack {
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed with the CAMERA permission request made in mHandler.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 32;
    ActivityMainBinding mMainBinding;
    /**
     * Static so the static payment entry points can reach a presenter; each run of initActivity
     * replaces it, so it refers to the presenter of the latest instance.
     */
    static MainContract.IMainPresenter mMainPresenter;

    /**
     * Path of the last picked image, kept between results: a result whose ImageUtils.getImage path
     * is empty falls back to this earlier path if that file still exists.
     */
    private String mPicImg;
    /**
     * Pending upload callbacks from the web view's chooser; every delivery path tries mUploadMsg
     * first and only then mUploadMsgPro.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsgPro;
    /**
     * Created on the first chooser request and then reused, so its dismiss and cancel listeners
     * are attached only once.
     */
    private UploadPicturesDialog mUploadPicturesDialog;

    /**
     * Set by the first back press on a root page and reset by mHandler 2000 ms later; while it is
     * true, the next back press exits.
     */
    private boolean mFlagIsExit = false;
    /**
     * URL fragments of the root pages; onKeyDown matches them by substring to decide whether back
     * may exit the app.
     */
    private List<String> mFinishAppUrl;

    @Override
    protected void initActivity() {
        // Every later method reads the web view through this binding, so it has to exist before
        // initUI and initData use it.
        mMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Builds the presenter with this activity as its view and stores it in the static field.
        mMainPresenter = DaggerMainContract_MainComponent.builder().mainModule(new MainModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI() {
        // Applies the shared web view settings; initData applies them again before it installs the
        // clients.
        ScriptAndStorage.webSet(mMainBinding.wvMain);
    }

    private JsCallJava mJsCallJava;

    /**
     * Sends the logged-in user (or, if there is none, the OAuth entity) to the web side, installs
     * the bridge clients and then loads the asset page. The clients are set before loadUrl so that
     * the first load already runs with the bridge.
     */
    @Override
    @JavascriptInterface
    protected void initData() {
        mContext = this;

        // Matched by substring, e.g. a URL ending in index.html#/mine matches "#/mine".
        mFinishAppUrl = new ArrayList<>();
        mFinishAppUrl.add("#/homeRepeat");
        mFinishAppUrl.add("#/shopCart");
        mFinishAppUrl.add("#/mine");

        try {
            if (ProjectApplication.mLoginUserInfo != null) {
                // The Gson output is put in as a string, giving {"responseDic": "<json text>"}
                // rather than a nested object.
                BaseJsScope.backupDataToNative(mMainBinding.wvMain, new JSONObject().put("responseDic", ProjectApplication.mGson.toJson(ProjectApplication.mLoginUserInfo)), null);
            } else {
                BaseJsScope.backupDataToNative(mMainBinding.wvMain, new JSONObject().put("responseDic", ProjectApplication.mGson.toJson(ProjectApplication.mOauthEntity)), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ScriptAndStorage.webSet(mMainBinding.wvMain);

        //第一个参数设置内部JS的命名空间，第二个设置注入的JAVA类
        mJsCallJava = new JsCallJava("Activity", BaseJsScope.class);
        // The UI client is handed this activity as its OpenFileChooserCallBack, which is how
        // openFileChooserCallBack is reached.
        mMainBinding.wvMain.setUIClient(new InjectedUIClient(mMainBinding.wvMain, mJsCallJava, this));
        mMainBinding.wvMain.setResourceClient(new InjectedResourceClient(mMainBinding.wvMain, mJsCallJava) {
            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);

                // mClearHistory starts false, so only the first finished load clears the
                // navigation history and leaves the first page at the bottom of the back stack;
                // later loads skip this block.
                if (!mClearHistory) {
                    for (int i = 0; i < mFinishAppUrl.size(); i++) {
                        if (mMainBinding.wvMain.getUrl().contains(mFinishAppUrl.get(i))) {

                        }
                    }
                    mMainBinding.wvMain.getNavigationHistory().clear();
                }
                mClearHistory = true;
            }
        });

        mMainBinding.wvMain.loadUrl("file:///android_asset/html/index.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMainBinding.wvMain != null) {
            // Undoes the pauseTimers and onHide done in onPause.
            mMainBinding.wvMain.resumeTimers();
            mMainBinding.wvMain.onShow();
        }
        Log.e(TAG, "onResume: mCuptureCode = " + ProjectApplication.mCuptureCode);
        // A pending code held in ProjectApplication is sent to the page as {"code": value} through
        // the custom callback.
        if (!StringUtils.isEmpty(ProjectApplication.mCuptureCode)) {
            try {
                getCustomCallback().apply( new JSONObject().put("code",ProjectApplication.mCuptureCode));
            } catch (JsCallback.JsCallbackException e) {
                Log.e(TAG, "onResume: JsCallbackException = " + e);
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, "onResume: JSONException = " + e);
                e.printStackTrace();
            }
        }
        // Cleared after every resume, even when the callback threw, so each code is offered to the
        // page at most once.
        ProjectApplication.mCuptureCode = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMainBinding.wvMain != null) {
            mMainBinding.wvMain.pauseTimers();
            mMainBinding.wvMain.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        ScriptAndStorage.webFinish(mMainBinding.wvMain);
        try {
            // onDestroy is looked up by reflection and called with no arguments; any failure,
            // including the method being absent, is only logged, and super.onDestroy still runs.
            Method m = mMainBinding.wvMain.getClass().getMethod("onDestroy");
            m.invoke(mMainBinding.wvMain, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void httpConnectFailure(String code, String message) {
        // Only the message is shown; the code is not used.
        ToastUtils.show(message);
    }

    /**
     * False until the first page load finishes; see onLoadFinished.
     */
    private boolean mClearHistory = false;

    @Override
    public void finish() {
        // Lets the presenter release its work first; every close, including the exit path in
        // onKeyDown, passes through here.
        mMainPresenter.finishActivity();
        super.finish();
    }

    /**
     * Back is always consumed. On a root page the first press shows a hint and a second press
     * within 2000 ms exits; on any other page this method takes no action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown: " + mMainBinding.wvMain.getUrl());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean flag = false;
            for (int i = 0; i < mFinishAppUrl.size(); i++) {
                // A root fragment counts unless the URL is the cart sub-page: ...#/shopCart sets
                // flag, but ...#/shopCart?subPage=true does not.
                if ((mMainBinding.wvMain.getUrl().contains(mFinishAppUrl.get(i))) && !(mMainBinding.wvMain.getUrl().contains("shopCart?subPage=true"))) {
                    flag = true;
                }
            }

            // The bare index URL counts as a root page both with and without the trailing "#/".
            if (mMainBinding.wvMain.getUrl().equals("file:///android_asset/html/index.html#/") || mMainBinding.wvMain.getUrl().equals("file:///android_asset/html/index.html") || flag) {
                if (mFlagIsExit) {
                    // Closes this activity, then the other activities tracked by
                    // KSActivityManager, then ends the process.
                    finish();
                    KSActivityManager.getInstance().exit();
                    System.exit(0);
                    return super.onKeyDown(keyCode, event);
                } else {
                    ToastUtils.show("再按一次退出购库", 0);
                    mFlagIsExit = true;
                    // Clears the flag after 2000 ms, so presses three seconds apart only show the
                    // hint each time.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFlagIsExit = false;
                        }
                    }, 2000);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private static Context mContext;

    /**
     * Stores both callbacks and shows the camera/album dialog. The dialog is given mHandler, which
     * handles TO_SYSTEM_PHOTOGRAPH, TO_SYSTEM_ALBUM and CANCEL_UPLOAD_PIC.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType, String capture, ValueCallback<Uri[]> uploadMsgPro) {
        //上传图片回调对象
        mUploadMsg = uploadMsg;
        mUploadMsgPro = uploadMsgPro;
        //显示相机、相册选择框

        if (mUploadPicturesDialog == null) {
            mUploadPicturesDialog = new UploadPicturesDialog(getContext(), mHandler);
            mUploadPicturesDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // mChooseFile is set when camera or album is picked, so the dismiss that
                    // follows a choice does not cancel the upload; any other dismiss posts
                    // CANCEL_UPLOAD_PIC.
                    if (!mChooseFile) {
                        //取消选择
                        Log.e(TAG, "handleMessage: 取消选择 dismiss");
                        mHandler.sendEmptyMessage(AppConfig.CANCEL_UPLOAD_PIC);
                    }
                }
            });
            mUploadPicturesDialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A back-press cancel also dismisses the dialog, so both listeners can post;
                    // the second message then finds both callbacks already null and only resets
                    // mChooseFile.
                    if (!mChooseFile) {
                        //取消选择
                        Log.e(TAG, "handleMessage: 取消选择 dismiss");
                        mHandler.sendEmptyMessage(AppConfig.CANCEL_UPLOAD_PIC);
                    }
                }
            });
        }
        mUploadPicturesDialog.showDialog();
    }

    /**
     * True from the moment camera or album is picked until a file is delivered or the pick is
     * cancelled; the dialog listeners read it.
     */
    private boolean mChooseFile = false;
    /**
     * Created on the main thread together with the activity, so messages from the payment thread
     * and from the dialog are handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // TO_SYSTEM_PHOTOGRAPH opens the camera, first asking for CAMERA permission if it is not granted.
                // TO_SYSTEM_ALBUM opens the album. Both mark a choice as made.
                case AppConfig.TO_SYSTEM_PHOTOGRAPH:
                    mChooseFile = true;
                    //申请相机权限
                    if (mPermissionHelper.checkPermission(MainActivity.this, Manifest.permission.CAMERA)) {
                        ImageUtils.openCameraImage(MainActivity.this);
                    } else {
                        mPermissionHelper.activityPerssion(MainActivity.this, REQUEST_PERMISSIONS_CODE, new String[]{Manifest.permission.CAMERA});
                    }
                    break;

                case AppConfig.TO_SYSTEM_ALBUM:
                    mChooseFile = true;
                    ImageUtils.openLocalImage(MainActivity.this);
                    break;
                //支付宝
                case AppConfig.PAYMENT_ALIPAY:
                    // msg.obj is the map returned by PayTask.payV2 in execAlipayRsa2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    boolean paySuccess = false;
                    // Only status "9000" sets paySuccess; "6001" shows the cancellation text and
                    // any other status shows the failure text, and both report false.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtils.show(getResources().getString(R.string.pay_successfully));
                        paySuccess = true;
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 取消
                        ToastUtils.show(getResources().getString(R.string.pay_cancellation));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.show(getResources().getString(R.string.fail_to_pay));
                    }
                    payResult(paySuccess);
                    break;
                case AppConfig.CANCEL_UPLOAD_PIC:
                    // Answers the page's pending file request with no file; only the first
                    // non-null callback is answered and cleared.
                    if (mUploadMsg != null) {
                        mUploadMsg.onReceiveValue(null);
                        mUploadMsg = null;
                    } else if (mUploadMsgPro != null) {
                        mUploadMsgPro.onReceiveValue(null);
                        mUploadMsgPro = null;
                    }
                    mChooseFile = false;
                    break;
            }
        }
    };

    final IWXAPI msgApi = WXAPIFactory.createWXAPI(ProjectApplication.mContext, null);

    /**
     * Forwards every result to the web view first, then handles the camera, album and crop request
     * codes. An album result delivers nothing itself; it starts a crop whose result comes back
     * under 5003.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mMainBinding.wvMain != null) {
            mMainBinding.wvMain.onActivityResult(requestCode, resultCode, data);
        }
        //启动相机
        if (requestCode == ImageUtils.REQUEST_CODE_CAMERA) {
            //用户取消选择
            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the camera reopens the dialog instead of cancelling the upload;
                // clearing mChooseFile first means that a later dismiss of the dialog posts the
                // cancel.
                Log.e(TAG, "handleMessage: 取消选择 ActivityResult");
                mChooseFile = false;
                mUploadPicturesDialog.showDialog();
                return;
            }
            // Without ImageUtils.urlString there is no path to resolve, so nothing is delivered.
            if (ImageUtils.urlString == null) {
                return;
            }
            // An empty getImage result keeps the previous mPicImg, which the next check then tests
            // for existence.
            if (!StringUtils.isEmpty(ImageUtils.getImage(ImageUtils.urlString))) {
                mPicImg = ImageUtils.getImage(ImageUtils.urlString);
            }
            if (StringUtils.isEmpty(mPicImg) || !(new File(mPicImg)).exists()) {
                //不存在
                Log.w(TAG, "sourcePath empty or not exists.");
                return;
            }

            Uri uri;

            File file = new File(mPicImg);
            uri = Uri.fromFile(file);
            // Cleared before delivery so that later dialog dismissals count as cancels again.
            mChooseFile = false;
            // The single-Uri callback is used if it is set; otherwise the array form gets a
            // one-element array.
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(uri);
            } else {
                mUploadMsgPro.onReceiveValue(new Uri[]{uri});
            }
        }

        //选择相册
        if (requestCode == ImageUtils.REQUEST_CODE_ALBUM) {
            // 取消选择时重新显示选择框
            if (resultCode == Activity.RESULT_CANCELED) {
                mChooseFile = false;
                mUploadPicturesDialog.showDialog();
                return;
            }
            if (data != null) {
                Uri selectedImg = data.getData();
                if (selectedImg == null) {
                    return;
                }

                // The crop is started under request code 5003, which the branch below handles.
                ImageUtils.cropImage(this, selectedImg, 5003);
            }
        }

        //裁剪回调
        if (requestCode == 5003) {
            // 取消裁剪时重新显示选择框
            if (resultCode == Activity.RESULT_CANCELED) {
                // As with the camera, a cancelled crop reopens the dialog rather than ending the
                // upload.
                mChooseFile = false;
                mUploadPicturesDialog.showDialog();
                return;
            }

            if (data == null || ImageUtils.urlString == null) {
                return;
            }

            Log.e("ImageUtils.urlString", ImageUtils.urlString);

            if (!StringUtils.isEmpty(ImageUtils.getImage(ImageUtils.urlString))) {
                mPicImg = ImageUtils.getImage(ImageUtils.urlString);
            }
            // Same fallback as the camera branch: an empty path or a missing file delivers
            // nothing.
            if (StringUtils.isEmpty(mPicImg) || !(new File(mPicImg)).exists()) {
                //不存在
                Log.w(TAG, "sourcePath empty or not exists.");
                return;
            }
            Uri uri;
            File file = new File(mPicImg);
            uri = Uri.fromFile(file);
            mChooseFile = false;
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(uri);
            } else {
                mUploadMsgPro.onReceiveValue(new Uri[]{uri});
            }
        }
    }

    /**
     * Static entry point that needs no activity reference; it uses whichever presenter the latest
     * initActivity stored.
     */
    public static void getAliPayOrderStr(RechargeRecordInfo rechargeRecordInfo) {
        mMainPresenter.getAliPayOrderStr(rechargeRecordInfo);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result returns to
     * mHandler's thread as message AppConfig.PAYMENT_ALIPAY.
     */
    public void execAlipayRsa2(final String orderInfo) {
        Log.e(TAG, "execAlipay: orderInfo=" + orderInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(MainActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e(TAG, "支付宝支付结果:result = " + result);
                Message msg = new Message();
                msg.what = AppConfig.PAYMENT_ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static like getAliPayOrderStr, and it uses the same shared presenter.
     */
    public static void getWeixinPayReq(RechargeRecordInfo rechargeRecordInfo) {
        mMainPresenter.getWeixinPayReq(rechargeRecordInfo);
    }

    /**
     * Copies the seven fields of payReqResult unchanged into a PayReq and sends it through the
     * app-wide mIWXApi; the method returns without waiting for an outcome.
     */
    public static void sendPayReq(PayReqResult payReqResult) {
        PayReq req = new PayReq();
        req.appId = payReqResult.getAppId();
        req.partnerId = payReqResult.getPartnerId();
        req.prepayId = payReqResult.getPrepayId();
        req.nonceStr = payReqResult.getNonceStr();
        req.timeStamp = payReqResult.getTimeStamp();
        req.packageValue = payReqResult.getPackageValue();
        req.sign = payReqResult.getSign();
        ProjectApplication.mIWXApi.sendReq(req);
    }

    /**
     * Reports to the page through the custom callback: "ok" for success and "cancel" for every
     * other outcome, failure included; a callback error is only logged.
     */
    public static void payResult(boolean isPaySuccess) {
        try {
            if (isPaySuccess) {
                Log.e(TAG, "paySuccess: 支付成功");

                getCustomCallback().apply("ok");
            } else {
                Log.e(TAG, "paySuccess: 支付取消或失败");

                getCustomCallback().apply("cancel");
            }
        } catch (JsCallback.JsCallbackException e) {
            Log.e(TAG, "onResume: JsCallbackException = " + e);
            e.printStackTrace();
        }
    }
}
