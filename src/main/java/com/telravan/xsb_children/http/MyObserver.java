/*
 * Shows a loading dialog while a request runs and a failure dialog on error, and tags each
 * response with its request address. onSubscribe checks connectivity first. When offline, it shows
 * a toast, clears netWork and returns before storing the Disposable. Every later callback then
 * skips all dialog work. If the user cancels the loading dialog, isCancel is set and onError stays
 * silent. disposeObserver ends the subscription stored by onSubscribe.
 */
package com.telravan.xsb_children.http;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.NetworkMonitor;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class MyObserver<T> implements Observer {

    private final String TAG = "retrofitBack";
    private Context mContext;
    /**
     * Starts true and becomes false only when onSubscribe finds no connection. The progress dialog
     * exists only while this is true.
     */
    private boolean netWork;
    /**
     * Once the user cancels the loading dialog, this stays true for the life of the observer.
     */
    private boolean isCancel = false;

    private ProgressDialog progressDialog;
    public Dialog failDialog;
    protected String mUrl;
    private Disposable mDisposable;

    public MyObserver(Context context,String url){
        super();
        netWork = true;
        mContext = context;
        mUrl = url;
    }

    /**
     * 设置请求地址，返回当前观察者
     */
    public MyObserver setUrl(String url){
        mUrl = url;
        return this;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        Log.e(TAG, "onSubscribe: url = " + mUrl);

        if(!NetworkMonitor.checkNetworkConnect()){
             Toast.makeText(mContext, "网络已断开,请检查网络", Toast.LENGTH_SHORT).show();
            netWork = false;
            return;
        }

        if(netWork){
            // The loading dialog is created once per observer and reused if the observer
            // subscribes again.
            if(progressDialog==null){
                progressDialog = CustomShowDialogUtils.loading(mContext);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isCancel = true;
                    }
                });
            }
            progressDialog.show();
        }
        mDisposable = d;
    }

    @Override
    public void onNext(@NonNull Object o) {
        // Each item is treated as a BaseConnectEntity and receives mUrl, so a shared handler can
        // tell which request it answers.
        Log.e(TAG, "onNext: url = " + mUrl);
        ((BaseConnectEntity)o).setUrl(mUrl);
        if(netWork&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Log.e(TAG, "onError: url = " + mUrl);
        if(netWork){
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(isCancel){ // 如果是手动取消，则不弹出失败提示框
                return;
            }

            // The failure dialog is built on the first error and shown again on later errors.
            if(failDialog==null){
                failDialog = CustomShowDialogUtils.loadingFail(mContext);
            }
            failDialog.show();
        }
    }

    @Override
    public void onComplete() {
        Log.e(TAG, "onComplete: url = " + mUrl);
        if(netWork&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * 取消订阅 针对某个观察者
     */
    public void disposeObserver(){
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose(); // 取消订阅 针对某个观察者
        }
    }

}
