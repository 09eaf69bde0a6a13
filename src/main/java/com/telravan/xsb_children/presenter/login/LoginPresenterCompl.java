/*
 * Drives the login screen by validating phone and password input, starting password or WeChat
 * logins through the model, and handling every reply in one shared LoginObserver. Each request
 * runs on the IO scheduler and is delivered on the main thread, after setUrl points the reused
 * observer at that request's endpoint. onNext then branches on the URL carried by the response
 * entity. A password login keeps the phone number and password passed to generalLogin, because
 * onNext writes them to preferences once the reply succeeds. finishActivity disposes the observer
 * when the screen closes.
 */
package com.telravan.xsb_children.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.bean.OauthEntity;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.interfaces.login.LoginContract;
import com.telravan.xsb_children.model.login.LoginModelCompl;
import com.telravan.xsb_children.utils.AppUtils;
import com.telravan.xsb_children.utils.HttpResponceUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class LoginPresenterCompl implements LoginContract.ILoginPresenter {
    /**
     * Uses the runtime class's simple name, so log lines carry the concrete class even from the
     * inner observer.
     */
    private final String TAG = getClass().getSimpleName();

    private LoginContract.ILoginView mLoginView;
    private LoginContract.ILoginModel mLoginModel;
    /**
     * One observer instance serves every request; each request method calls setUrl on it just
     * before subscribing.
     */
    private LoginObserver mLoginObserver;
    /**
     * Set only by generalLogin and read later in onNext's password-login branch; loginByWechat
     * leaves them unchanged.
     */
    private String mPhoneNum, mPassword;
    /**
     * Created lazily on the first WeChat launch and reused by later launches.
     */
    private IWXAPI mWxApi;

    /**
     * 构造方法
     *
     * @param loginView
     */
    @Inject
    public LoginPresenterCompl(LoginContract.ILoginView loginView) {
        mLoginView = loginView;
        mLoginModel = new LoginModelCompl(mLoginView);
        // Starts pointed at the OAuth endpoint; every request replaces this through setUrl before
        // subscribing.
        mLoginObserver = new LoginObserver(mLoginView.getContext(), "http://203.0.113.10:15080/eb-gateway/oauth2Login");
    }

    /**
     * Checks run in order: empty username, phone format, empty password, then password rules. The
     * first failure shows its toast and stops, so an empty username with a bad password reports
     * only the username. No request is sent here; passing input goes to the view's
     * checkLoginSuccess.
     */
    @Override
    public void checkToLogin(String username, String password) {
        if (StringUtils.isEmpty(username)) {
            mLoginView.showToast(mLoginView.getContext().getResources().getString(R.string.activity_login_username_is_null));
            return;
        }
        if (!StringUtils.isPhoneNumber(username)) {
            mLoginView.showToast(mLoginView.getContext().getResources().getString(R.string.phone_number_format_error));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            mLoginView.showToast(mLoginView.getContext().getResources().getString(R.string.activity_login_password_is_null));
            return;
        }
        if (!StringUtils.checkPassword(password)) {
            mLoginView.showToast(mLoginView.getContext().getResources().getString(R.string.password_format_error));
            return;
        }
        mLoginView.checkLoginSuccess(username, password);
    }

    @Override
    public void generalLogin(String phoneNum, String password) {
        // Saved before subscribing because the success branch of onNext persists these exact
        // values.
        mPhoneNum = phoneNum;
        mPassword = password;
        mLoginModel.generalLogin(phoneNum, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLoginObserver.setUrl("http://203.0.113.10:15080/eb-gateway/login"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void startUpWechat() {
        // When WeChat is present, sets the global mWXEntryFlag to 2, registers the API object
        // once, and hands off to AppUtils.wx. Otherwise it closes the waiting dialog and shows a
        // toast.
        if (AppUtils.isWeixinAvilible(mLoginView.getContext())) {
            ProjectApplication.mWXEntryFlag = 2;
            if (mWxApi == null) {
                mWxApi = WXAPIFactory.createWXAPI(mLoginView.getContext(), null);
                mWxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
            AppUtils.wx(mWxApi);
        } else {
            mLoginView.dismissWaitingDialog();
            mLoginView.showToast(mLoginView.getContext().getResources().getString(R.string.wechat_was_not_detected));
        }
    }

    @Override
    public void loginByWechat(String authorizationCode) {
        // Sends the authorization code as a "WEIXIN" third-party login, with empty strings for the
        // three remaining arguments.
        mLoginModel.loginByThirdParty("WEIXIN", authorizationCode,
                "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mLoginObserver.setUrl("http://203.0.113.10:15080/eb-gateway/oauth2Login"));
    }

    @Override
    public void finishActivity() {
        // Disposing stops replies from reaching a view that is going away.
        mLoginObserver.disposeObserver();
    }

    private class LoginObserver extends MyObserver {

        public LoginObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object t) {
            super.onNext(t);
            // Assumes every emitted item is a BaseConnectEntity; any other type throws
            // ClassCastException here.
            BaseConnectEntity entity = (BaseConnectEntity) t;
            if (entity.isSuccess()) {
                if ("http://203.0.113.10:15080/eb-gateway/login".equals(entity.getUrl())) {
                    // The data is a list, and its first element is serialized back to JSON and
                    // parsed as LoginUserInfo to give it a typed form. An empty list throws
                    // IndexOutOfBoundsException.
                    LoginUserInfo loginUserInfo = ProjectApplication.mGson.fromJson(
                            ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)),
                            LoginUserInfo.class);
                    HttpResponceUtils.login(loginUserInfo);
                    // Stores the username, the password and an auto_login flag of true under the
                    // "user_info" preferences. These are the values captured in generalLogin.
                    SharedPreferencesUtils.setStringPreferences("user_info",
                            "username", mPhoneNum);
                    SharedPreferencesUtils.setStringPreferences("user_info",
                            "password", mPassword);
                    SharedPreferencesUtils.setBooleanPreferences("user_info",
                            "auto_login", true);
                    mLoginView.loginSuccess();
                } else if ("http://203.0.113.10:15080/eb-gateway/oauth2Login".equals(entity.getUrl())) {
                    // Same conversion as the password branch, but into OauthEntity. A successful
                    // reply whose URL matches neither endpoint does nothing.
                    OauthEntity oauthEntity = ProjectApplication.mGson.fromJson(
                            ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)),
                            OauthEntity.class
                    );
                    HttpResponceUtils.loginByThirdParty(oauthEntity);
                    mLoginView.loginSuccess();
                }
            } else {
                // When the entity reports failure, logs its tips, or an empty string if it has
                // none, then passes the URL and message to the view.
                Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(entity.getTips()) ? "" : entity.getTips()));
                mLoginView.httpConnectFailure(entity.getUrl(), entity.getMessage());
            }
        }


        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // Logs only the cause, which can be null; MyObserver's onError handles the rest.
            Log.e(TAG, "onError: e = " + e.getCause());
        }
    }
}
