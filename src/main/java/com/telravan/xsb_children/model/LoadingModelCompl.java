/*
 * Wraps the shared ApiService for the loading screen. Each method hands back the service's
 * Observable unchanged, for password login, third-party login and version checks. Subscribing and
 * threading are left to the caller.
 */
package com.telravan.xsb_children.model;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.LoadingContract;
import com.telravan.xsb_children.utils.PackageUtils;

import io.reactivex.Observable;

/**
 * Model M 只做数据访问
 */
@dagger.Module
public class LoadingModelCompl implements LoadingContract.ILoadingModel {

    private ApiService mApi;
    private LoadingContract.ILoadingView mILoadingView;

    public LoadingModelCompl(LoadingContract.ILoadingView view) {
        mILoadingView = view;
        // Taken from the MyApi singleton each time an instance is constructed.
        mApi = MyApi.INSTANCE.getApiService();
    }

    @Override
    public Observable<BaseConnectEntity> automaticLogin(String account, String password) {
        return mApi.generalLogin(account, password);
    }

    @Override
    public Observable<BaseConnectEntity> automaticLoginByThirdParty(String authKey, String type, String openID, String nickName, String headImg) {
        // A fixed gateway endpoint is passed first, then the caller's values in the order authKey,
        // type, openID, nickName, headImg.
        return mApi.loginByThirdParty("http://203.0.113.1:15080/eb-gateway/oauth2Login", authKey, type, openID, nickName, headImg);
    }

    @Override
    public Observable<BaseConnectEntity> checkVersion() {
        // The version code is turned into a String by concatenating it with an empty string; the
        // fixed "01" is the same value SettingModelCompl sends.
        return mApi.checkVersion("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp", PackageUtils.getVersionCode() + "", "01");
    }

}
