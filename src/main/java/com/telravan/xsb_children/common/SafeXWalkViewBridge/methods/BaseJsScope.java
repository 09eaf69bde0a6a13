/*
 * Static methods that H5 pages in an XWalkView call through the bridge. Each method takes the view
 * first and uses its context, and several cast that context to BaseActivity to store a JsCallback
 * for a later answer. A single static field holds the loading dialog, so showProgress closes any
 * earlier one first. doPost sends HTTP requests on OkHttp threads and hands each outcome to
 * answer, which posts to the main looper before calling the page's callback. The other methods
 * open web or native screens, close activities through KSActivityManager, keep page data in
 * SharedPreferences under AppConfig.HTML_VALUE, and dispatch native actions such as the payment
 * chooser by a methodName field.
 */
package com.telravan.xsb_children.common.SafeXWalkViewBridge.methods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RadioButton;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.BaseActivity;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.bean.RechargeRecordInfo;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.common.SafeXWalkViewBridge.JsCallback;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.LoadingDialog;
import com.telravan.xsb_children.http.MyOkHttp;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.HttpResponceUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xwalk.core.XWalkView;

/**
 * JavaScript方法的提供者
 */
public class BaseJsScope {
    /**
     * The one loading dialog for all pages, null when none is showing. Because it is static, a
     * second page calling showProgress replaces the first page's dialog.
     */
    private static LoadingDialog mWaitingDialog;

    /**
     * 显示浮动提示框
     *
     * @param xWalkView
     * @param content
     */
    public static void toast(XWalkView xWalkView, String content) {
        ToastUtils.show(content);
    }

    /**
     * 日志打印在控制台
     *
     * @param xWalkView
     * @param content
     */
    public static void log(XWalkView xWalkView, String content) {
        // Logged at info level under the tag "XWalkView-->", so page messages can be filtered in
        // logcat.
        Log.i("XWalkView-->", content);
    }

    /**
     * 显示加载进度框
     *
     * @param xWalkView
     */
    @SuppressLint("InflateParams")
    public static void showProgress(XWalkView xWalkView) {
        // Closing any earlier dialog first keeps only one on screen. Without it, the old dialog
        // would stay visible after the field is overwritten, with no reference left to dismiss it.
        dismissProgress(xWalkView);
        mWaitingDialog = CustomShowDialogUtils.loading(xWalkView.getContext());
        mWaitingDialog.show();
    }

    /**
     * 销毁加载进度框
     *
     * @param xWalkView
     */
    public static void dismissProgress(XWalkView xWalkView) {
        // Clearing the field makes repeated calls do nothing after the first.
        if (mWaitingDialog != null) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    /**
     * 返回
     *
     * @param xWalkView
     */
    public static void goBack(XWalkView xWalkView) {
        // Only finishes when the context is an Activity; for any other context the call does
        // nothing.
        if (xWalkView.getContext() instanceof Activity) {
            ((Activity) xWalkView.getContext()).finish();
        }
    }

    /**
     * 请求服务器接口.(post,put,delet,get)，在后台线程经MyOkHttp发出，结果在主线程交给callback：
     * 应答体（是JSON对象时按对象传），失败时为错误信息
     * <p>
     * 参数:
     * --1.post 布尔类型. 表示是否是post请求.共有post,put,delete请求,get请求不传
     * --2.url  字符串类型.接口请求链接
     * --3.params 对象类型.type,exclude(不过滤的参数)
     *
     * @param xWalkView
     * @param callback
     */
    @JavascriptInterface
    public static void doPost(XWalkView xWalkView, boolean post, String url, JSONObject param, final JsCallback callback) throws UnsupportedEncodingException {
        //post/put/delete的参数放在表单请求体中，get的参数编码后拼在链接后
        FormBody.Builder form = new FormBody.Builder();
        // The query string is built alongside the form so either one can be used after the loop.
        // Every pair starts with '&', and the leading one is dropped later with substring(1).
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // "type" only chooses the HTTP method and is never sent as a parameter.
            if (!"type".equals(key)) {
                form.add(key, param.optString(key));
                // Example: param {"a":"1 2","type":"put"} adds a=1 2 to the form and "&a=1+2" to
                // the query, because URLEncoder turns a space into '+'.
                query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.optString(key), "UTF-8"));
            }
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            // Upper-casing lets "put" or "Put" match. A missing type gives an empty string, so the
            // request falls back to POST. Any other value also becomes POST.
            String type = param.optString("type").toUpperCase();
            request.url(url).method("PUT".equals(type) || "DELETE".equals(type) ? type : "POST", form.build());
        } else {
            // GET with an empty query leaves url unchanged. A url ending in list?p=1 with query
            // "&a=1" becomes list?p=1&a=1, and one ending in list becomes list?a=1.
            request.url(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query.substring(1));
        }
        // enqueue returns at once, so doPost never waits for the reply. Both handlers run on
        // OkHttp worker threads, which is why every outcome goes through answer.
        MyOkHttp.INSTANCE.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the page receives the exception's message as a string.
                answer(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status check, because string() consumes it.
                String body = response.body().string();
                // For a status outside 2xx the body is discarded and the page gets the code and
                // reason, for example "404 Not Found".
                if (!response.isSuccessful()) {
                    answer(callback, response.code() + " " + response.message());
                    return;
                }
                // JSON object text reaches the page as a JSONObject. An array, plain text or empty
                // body throws JSONException and is passed as the raw string.
                try {
                    answer(callback, new JSONObject(body));
                } catch (JSONException e) {
                    answer(callback, body);
                }
            }
        });
    }

    /**
     * 在主线程把结果交给页面的回调
     */
    private static void answer(final JsCallback callback, final Object result) {
        // The callback runs on the main thread. This covers calls from OkHttp threads and from
        // getDataFromNative's failure path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null callback is checked inside the runnable, so the result is simply dropped.
                if (callback == null) {
                    return;
                }
                try {
                    // Errors raised by the page callback are only printed and do not propagate.
                    callback.apply(result);
                } catch (JsCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开新的webview
     * 参数: title 窗口标题,url 窗口链接,isRefresh 返回时是否刷新,requestCode 请求码（int）,jsCallback 回调方法
     *
     * @param xWalkView
     * @param jsCallback
     */
    public static void open(XWalkView xWalkView, String title, String url,
                            boolean isRefresh, int requestCode, JsCallback jsCallback) {
        // The cast requires a BaseActivity context, otherwise it throws ClassCastException. The
        // callback is stored on the current activity, and null is passed as the last argument to
        // startContextWebView.
        BaseActivity activity = (BaseActivity) xWalkView.getContext();
        activity.setRefreshCallback(jsCallback);
        SkipActivityUtils.startContextWebView(xWalkView.getContext(), url, title, isRefresh, requestCode, null);
    }

    /**
     * 跳转原生页面
     *
     * @param xWalkView
     * @param activityName 字符串类型.跳转Activity的名称
     * @param params       对象类型.传递的参数(不限制)
     * @param jsCallback
     */
    public static void openNative(XWalkView xWalkView, String activityName, JSONObject params, JsCallback jsCallback) {
        BaseActivity splashActivity = (BaseActivity) xWalkView.getContext();
        splashActivity.setCustomCallback(jsCallback);
        try {
            // activityName is relative to the activity package, so "login.LoginActivity" resolves
            // to com.telravan.xsb_children.activity.login.LoginActivity.
            Class cls = Class.forName("com.telravan.xsb_children.activity." + activityName);
            // params travel as JSON text under the extra "data".
            Intent intent = new Intent(xWalkView.getContext(), cls);
            /** 从H5获取的数据*/
            intent.putExtra("data", params.toString());
            xWalkView.getContext().startActivity(intent);
        } catch (ClassNotFoundException e) {
            // For an unknown class the page only sees a toast. The custom callback set above stays
            // registered.
            ToastUtils.show(xWalkView.getContext().getString(R.string.app_inexistence_activity));
            e.printStackTrace();
        }
    }

    /**
     * 退回到跳转处
     *
     * @param xWalkView
     * @param activityName 跳转处activity名（string类型）
     * @param jsCallback
     */
    public static void backTo(XWalkView xWalkView, String activityName, JsCallback jsCallback) {
        // The closing is done by KSActivityManager, which matches on the given activity name.
        KSActivityManager.exitAssignWebViewActivity(activityName);
    }

    /**
     * 退回到调用原生
     *
     * @param xWalkView
     * @param activityname
     * @param callback
     */
    public static void backNative(XWalkView xWalkView, String activityname, JsCallback callback) {
        KSActivityManager.exitWebViewActivity(activityname);
    }

    /**
     * isCustom  判断是否为自定义打开一个新的页面 自定义true
     */

    public static void backToOpenNext(XWalkView xWalkView, String toPageName, String nextOpenTitle, String noUrl, String nextOpenUrl, JsCallback jsCallback, String isCustom) {
        // The cast needs a BaseActivity context, and jsCallback becomes its refresh callback, as
        // in open.
        BaseActivity splashActivity = (BaseActivity) xWalkView.getContext();
        splashActivity.setRefreshCallback(jsCallback);
    }

    /**
     * 备份得到的数据保存本地
     *
     * @param xWalkView
     * @param jsonObject 将要备份的数据
     * @param jsCallback
     */
    public static void backupDataToNative(XWalkView xWalkView, JSONObject jsonObject, JsCallback jsCallback) {
        // Each top-level key is stored as its own entry in the HTML_VALUE preferences under the
        // same name. A key that fails is skipped and the loop goes on to the next.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            try {
                // Despite its name, this variable holds the key. getString stores a nested object
                // or number as its text form.
                String value = keys.next();
                SharedPreferencesUtils.setStringPreferences(AppConfig.HTML_VALUE, value, jsonObject.getString(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback runs with no arguments after every key is handled, on the calling thread
        // rather than through answer.
        if (jsCallback != null) {
            try {
                jsCallback.apply();
            } catch (JsCallback.JsCallbackException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 获取备份的数据
     * @param xWalkView
     * @param name
     * @param jsCallback
     */
    public static void getDataFromNative(XWalkView xWalkView, String name, JsCallback jsCallback) {
        try {
            // Only values saved as JSON object text come back. For example, backing up
            // {"user":{"id":1}} stores {"id":1} under "user", and reading "user" returns that
            // object.
            JSONObject jsonObject = new JSONObject(SharedPreferencesUtils.getStringPreferences(AppConfig.HTML_VALUE, name));
            // The whole stored object is logged at error level under the tag "测试".
            Log.e("测试", "getDataFromNative: jsonObject = " + jsonObject.toString());
            jsCallback.apply(jsonObject);
        } catch (Exception e) {
            // 无此数据或数据不是JSON对象时回调null
            e.printStackTrace();
            // The null result is posted through answer, while the success path above calls the
            // callback directly on the current thread.
            answer(jsCallback, null);
        }

    }

    /**
     * 1.初始化原生下拉刷新、上拉加载功能（并且回调出注册的方法，参数为isPullDown、isPullUp）
     * 2.使原生下拉刷新、上拉加载停止加载效果
     * 3.修改原生上拉加载为开、关状态
     * 4.添加回调
     *
     * @param xWalkView
     * @param jsCallback
     */
    public static void registerNativeSelfCallback(XWalkView xWalkView, JsCallback jsCallback) {
        ((BaseActivity) xWalkView.getContext()).setNativeSelfCallback(jsCallback);
    }

    /**
     * 根据methodName调用自定义原生方法
     *
     * @param xwalkview
     * @param jObject
     * @param callback
     */
    public static void callCustomNativeMethod(final XWalkView xwalkview, final JSONObject jObject, final JsCallback callback) {
        // The context is captured as final for the dialog listeners below. The callback is
        // registered before methodName is read, so it stays set even when the lookup fails.
        final Context context = xwalkview.getContext();
        ((BaseActivity) context).setCustomCallback(callback);

        try {
            // A missing methodName throws here. The catch below only prints it, so nothing else
            // happens.
            String methodName = jObject.getString("methodName");
            switch (methodName) {
                case "pay": // 调用支付
                    // The pay dialog offers a choice of method. Continue sends WeChat when that
                    // radio button is checked and Alipay in every other case.
                    View view = LayoutInflater.from(xwalkview.getContext()).inflate(
                            R.layout.dialog_pay_style, null);
                    final AlertDialog dialog = CustomShowDialogUtils.alertConfirm(xwalkview.getContext(), view);
                    dialog.show();
                    final RadioButton weixin = (RadioButton) view.findViewById(R.id.dialog_pay_style_weixinpay_rb);
                    Button continueBtn = (Button) view
                            .findViewById(R.id.dialog_btn_pay_style_continue);
                    Button cancelBtn = (Button) view
                            .findViewById(R.id.dialog_btn_pay_style_cancel);
                    continueBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (weixin.isChecked()) {
                                payWeixin(xwalkview, jObject, callback);

                            } else {
                                payAlipay(xwalkview, jObject, callback);
                            }
                        }
                    });
                    // Cancel closes the dialog, shows a toast and reports a failed payment through
                    // MainActivity.payResult(false).
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            ToastUtils.show(xwalkview.getContext().getResources()
                                    .getString(R.string.pay_cancellation));
                            MainActivity.payResult(false);
                        }
                    });
                    break;
                case "reLogin": //重新登录
                    // Order: log off, clear the activity stack, open the login screen, then finish
                    // this activity.
                    HttpResponceUtils.logOff();
                    KSActivityManager.getInstance().removeExitActivity();
                    SkipActivityUtils.skipActivity(xwalkview.getContext(), LoginActivity.class);
                    ((BaseActivity) xwalkview.getContext()).finish();
                    break;

                case "dismiss": //跳转至主界面
                    // This branch only needs an Activity, not a BaseActivity.
                    Activity activity = (Activity) xwalkview.getContext();
                    SkipActivityUtils.skipActivity(activity, MainActivity.class);
                    activity.finish();
                    break;
                case "questions": //发布提问成功后关闭发布界面
                    // The method name itself serves as the web view activity name to close.
                    KSActivityManager.exitWebViewActivity(methodName);
                    break;
                case "questionsAnswerInfo": //发布提问成功后关闭发布界面
                    //问题详情 提交问题完成后返回问题详情,关闭提交fragment
                    if (KSActivityManager.isExist("questions")) {
                        //先移除“发布问题界面”的activity
                        KSActivityManager.exitWebViewActivity("questions");
                        //再移除“评论页面”的activity
                        KSActivityManager.exitWebViewActivity(methodName);
                    } else {
                        // With no questions page in the stack, only the answer-info page is
                        // closed.
                        KSActivityManager.exitWebViewActivity(methodName);
                    }
                    break;
                default:
                    // Any other name just registers the callback again, the same as before the
                    // switch.
                    BaseActivity baseActivity = (BaseActivity) xwalkview.getContext();
                    baseActivity.setCustomCallback(callback);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 微信支付
     *
     * @param xwalkview
     * @param jObject
     * @param callback
     */
    private static void payWeixin(XWalkView xwalkview, JSONObject jObject, JsCallback callback) {
        //调用微信支付
        Log.i("微信支付", "callCustomNativeMethod: jObject = " + jObject);
        //未安装微信时不发起支付
        if (!ProjectApplication.mIWXApi.isWXAppInstalled()) {
            // Without WeChat installed, the method returns silently and the page gets no payment
            // result.
            return;
        }
        try {
            Log.i("微信支付", "callCustomNativeMethod:jObject.getString(\"orderInfo\") = " + jObject.getString("orderInfo"));
            // orderInfo is read through String.valueOf and parsed again, so it works whether it
            // arrived as a nested object or as JSON text.
            JSONObject orderObg = new JSONObject(String.valueOf(jObject.get("orderInfo")));
            Log.i("微信支付", "callCustomNativeMethod: " + orderObg.get("orderCode"));
            RechargeRecordInfo jsonObj = new RechargeRecordInfo();
            // orderId must be an int, orderPayPrice a double and orderCode a string. A missing or
            // mistyped field throws, the catch only prints it, and no payment starts.
            jsonObj.setOrderId(orderObg.getInt("orderId"));
            jsonObj.setOrderAmount(orderObg.getDouble("orderPayPrice"));
            jsonObj.setOrderCode(orderObg.getString("orderCode"));

            // MainActivity builds and sends the WeChat request from this record.
            MainActivity.getWeixinPayReq(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付宝支付
     *
     * @param xwalkview
     * @param jObject
     * @param callback
     */
    private static void payAlipay(final XWalkView xwalkview, final JSONObject jObject, final JsCallback callback) {
        //支付宝支付
        Log.i("支付宝支付", "callCustomNativeMethod: jObject = " + jObject);
        try {
            Log.i("支付宝支付", "callCustomNativeMethod:jObject.getString(\"orderInfo\") = " + jObject.getString("orderInfo"));
            // Parsed the same way as the WeChat path, but with no check that an app is installed.
            JSONObject orderObg = new JSONObject(String.valueOf(jObject.get("orderInfo")));
            Log.i("支付宝支付", "callCustomNativeMethod: " + orderObg.get("orderCode"));
            RechargeRecordInfo jsonObj = new RechargeRecordInfo();
            jsonObj.setOrderId(orderObg.getInt("orderId"));
            jsonObj.setOrderAmount(orderObg.getDouble("orderPayPrice"));
            jsonObj.setOrderCode(orderObg.getString("orderCode"));
            // MainActivity builds the Alipay order string from this record.
            MainActivity.getAliPayOrderStr(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载完成后，H5调用以隐藏上拉、下拉指示器，当前为空实现
     *
     * @param xWalkView
     * @param isComplete
     */
    public static void hidePullUpAndDown(XWalkView xWalkView, String isComplete) {
    }


    /**
     * 注册页面启动加载时的初始化操作，若H5需要则调用，不需要可不调用
     *
     * @param xWalkView
     * @param jsCallback
     */
    public static void registerCallbackPullUpAndDown(XWalkView xWalkView, JsCallback jsCallback) {
        ((BaseActivity) xWalkView.getContext()).setCallback(jsCallback);
    }

}
