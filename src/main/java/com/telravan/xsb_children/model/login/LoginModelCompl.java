/*
 * Backs the login screen with two remote calls: password login and third-party login. Each returns
 * an Observable built by the ApiService that the constructor takes once from MyApi.
 */
package com.telravan.xsb_children.model.login;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.login.LoginContract;

import io.reactivex.Observable;

@dagger.Module
public class LoginModelCompl implements LoginContract.ILoginModel {

    private LoginContract.ILoginView mLoginView;
    private ApiService mApi;

    public LoginModelCompl(LoginContract.ILoginView view) {
        this.mLoginView = view;
        this.mApi = MyApi.INSTANCE.getApiService();

    }

    @Override
    public Observable<BaseConnectEntity> generalLogin(String account, String password) {
        return mApi.generalLogin(account, password);
    }

    @Override
    public Observable<BaseConnectEntity> loginByThirdParty(String openId, String platForm, String nickName, String photoUrl, String uid) {
        // The endpoint is passed as the first argument. nickName and platForm then reach the
        // ApiService in the reverse order of this method's own parameters.
        return mApi.loginByThirdParty("http://203.0.113.10:15080/eb-gateway/oauth2Login", openId, nickName, platForm, photoUrl, uid);
    }
}
