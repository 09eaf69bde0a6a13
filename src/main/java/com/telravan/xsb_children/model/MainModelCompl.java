/*
 * Provides payment-order requests for the main screen. Each method logs a line and returns the
 * ApiService Observable as it is.
 */
package com.telravan.xsb_children.model;

import android.util.Log;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.MainContract;

import io.reactivex.Observable;

@dagger.Module
public class MainModelCompl implements MainContract.IMainModel {

    private MainContract.IMainView mMainView;
    private ApiService mApi;

    public MainModelCompl(MainContract.IMainView view) {
        this.mMainView = view;
        mApi = MyApi.INSTANCE.getApiService();
    }

    @Override
    public Observable<BaseConnectEntity> getWeixinPayReq(String order) {
        // Logs at error level on every call, before the request Observable is created.
        Log.e("MainModelCompl", "getWeixinPayReq: 调接口");
        // Both payment methods send the same fixed second argument "3" alongside the order.
        return mApi.getWeixinPayReq(order, "3");
    }

    @Override
    public Observable<BaseConnectEntity> getAliPayOrderStr(String order) {
        Log.e("MainModelCompl", "getAliPayOrderStr: 调接口");
        return mApi.getAlipayOrderStr(order, "3");
    }
}
