/*
 * Runs the registration screen through several steps: phone validation, asking the server whether
 * a phone is registered, requesting a verification code, a 60-second resend countdown, submitting
 * the registration, then logging in. Every request shares RegistObserver, which setUrl retargets
 * before each subscribe, and onNext dispatches on the entity's URL. checkToRegist refuses to
 * submit until a verification-code reply has set mUuid. The phone number and password saved in
 * checkToRegist are what the login branch later stores in preferences. CountDown reposts itself on
 * a Handler, and finishActivity removes it and disposes the observer.
 */
package com.telravan.xsb_children.presenter.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.GetVCodeEntity;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.bean.ValidateMobileBean;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.http.UrlConstans;
import com.telravan.xsb_children.interfaces.login.RegistContract;
import com.telravan.xsb_children.model.login.RegistModelCompl;
import com.telravan.xsb_children.utils.HttpResponceUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class RegistPresenterCompl implements RegistContract.IRegistPresenter {
    private final String TAG = getClass().getSimpleName();

    private RegistContract.IRegistView mRegistView;
    private RegistContract.IRegistModel mRegistModel;
    private RegistObserver mRegistObserver;
    /**
     * mUuid stays null until a successful verification-code reply fills it, and checkToRegist
     * blocks submission without it.
     */
    private String mUuid, mPhoneNum, mPassword;

    /**
     * 构造方法
     *
     * @param registView
     */
    @Inject
    public RegistPresenterCompl(RegistContract.IRegistView registView) {
        mRegistView = registView;
        mRegistModel = new RegistModelCompl(mRegistView);
        // Starts pointed at the login endpoint; each request replaces this through setUrl.
        mRegistObserver = new RegistObserver(mRegistView.getContext(), "http://203.0.113.10:15080/eb-gateway/login");
        // The countdown fields declared further down already hold their values here, because field
        // initializers run before the constructor body.
        mVcodeCountDown = new CountDown();
    }

    @Override
    public void initData() {
    }

    @Override
    public void checkToGetVCode(String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.activity_login_username_is_null));
            return;
        }
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.phone_number_format_error));
            return;
        }
        mRegistView.canGetVCode(phoneNum);
    }

    @Override
    public void checkLoginName(String loginName) {
        // The reply reaches the CHECK_LOGINNAME_URL branch of onNext. An existing number yields
        // phoneNumIsNotRegisted(false); a free number yields true and disables the code button.
        mRegistModel.checkPhoneNumIsRegisted(loginName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRegistObserver.setUrl(UrlConstans.CHECK_LOGINNAME_URL));
    }

    @Override
    public void getVCode(String phoneNum) {
        mRegistModel.getVCode(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRegistObserver.setUrl(UrlConstans.GET_VCODE_URL));
    }

    @Override
    public void startCountDown() {
        // Resetting to 60 and posting at once makes the first tick show 60 immediately instead of
        // after a second.
        mVcodeCountDownTime = 60;
        mHandler.post(mVcodeCountDown);
    }

    @Override
    public void checkToRegist(String phoneNum, String password, String vcode) {
        // Stored before validation, so even a rejected attempt overwrites the values that the
        // login branch saves later.
        mPhoneNum = phoneNum;
        mPassword = password;
        // Validation order is phone empty, phone format, code requested, code empty, password
        // empty, then password rules. The first failure shows a snackbar and stops.
        if (StringUtils.isEmpty(phoneNum)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.activity_login_username_is_null));
            return;
        }
        if (!StringUtils.isPhoneNumber(phoneNum)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.phone_number_format_error));
            return;
        }
        if (StringUtils.isEmpty(mUuid)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.please_get_the_verification_code_first));
            return;
        }
        if (StringUtils.isEmpty(vcode)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.vcode_is_null));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.activity_login_password_is_null));
            return;
        }
        if (!StringUtils.checkPassword(password)) {
            mRegistView.showSnackBar(mRegistView.getContext().getResources().getString(R.string.password_format_error));
            return;
        }
        mRegistModel.submitRegist(phoneNum, password, mUuid, vcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRegistObserver.setUrl(UrlConstans.REGIST_URL));
    }

    @Override
    public void automaticLogin(String phoneNum, String password) {
        // The reply reaches onNext's login branch, which saves mPhoneNum and mPassword from
        // checkToRegist rather than these arguments.
        mRegistModel.automaticLogin(phoneNum, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mRegistObserver.setUrl("http://203.0.113.10:15080/eb-gateway/login"));
    }

    @Override
    public void finishActivity() {
        // Removing the callbacks keeps the countdown from reposting and touching the view after
        // the screen closes.
        mHandler.removeCallbacks(mVcodeCountDown);
        mRegistObserver.disposeObserver();
    }

    //防止点击获取验证码过于频繁
    private int mVcodeCountDownTime = 60;    //60s
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * presenter, so CountDown runs there.
     */
    private Handler mHandler = new Handler();
    private CountDown mVcodeCountDown;

    /**
     * Each tick shows the current value with the button disabled, decrements it, and reposts after
     * 1000 ms while the value is still 0 or more. Starting from 60, it shows 60 down to 0 over 61
     * ticks. After showing 0 the value becomes -1, so the loop stops and re-enables the button.
     */
    class CountDown implements Runnable {

        @Override
        public void run() {
            mRegistView.changeGetVCodeBtnState(false, false, mVcodeCountDownTime);
            mVcodeCountDownTime--;
            if (mVcodeCountDownTime >= 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Also drops any other pending post of this runnable, such as a second chain
                // started by a repeated startCountDown.
                mHandler.removeCallbacks(this);
                mRegistView.changeGetVCodeBtnState(true, true, 0);
            }
        }
    }

    private class RegistObserver extends MyObserver {

        public RegistObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object t) {
            super.onNext(t);
            // Assumes each emitted item is a BaseConnectEntity and that the data is a list whose
            // first element holds the payload.
            BaseConnectEntity entity = (BaseConnectEntity) t;
            if (entity.isSuccess()) {
                if (UrlConstans.CHECK_LOGINNAME_URL.equals(entity.getUrl())) {
                    ValidateMobileBean validateMobileBean = ProjectApplication.mGson.fromJson(
                            ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)),
                            ValidateMobileBean.class);
                    // isIsExist being true means the number is taken, so the view is told it is
                    // not free.
                    if (validateMobileBean.isIsExist()) {
                        mRegistView.phoneNumIsNotRegisted(false);
                    } else {
                        mRegistView.phoneNumIsNotRegisted(true);
                        // Disables the button showing the current count without starting the
                        // countdown; that is left to startCountDown.
                        mRegistView.changeGetVCodeBtnState(false, false, mVcodeCountDownTime);
                    }
                } else if (UrlConstans.GET_VCODE_URL.equals(entity.getUrl())) {
                    GetVCodeEntity vCodeEntity = ProjectApplication.mGson.fromJson(
                            ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)),
                            GetVCodeEntity.class);
                    // Kept for checkToRegist, which must send this uuid alongside the typed code.
                    mUuid = vCodeEntity.getUuid();
                    mRegistView.getVCodeSuccess(mUuid);
                } else if (UrlConstans.REGIST_URL.equals(entity.getUrl())) {
                    // Only notifies the view; the login afterwards happens when automaticLogin is
                    // called.
                    mRegistView.registSuccess();
                } else if ("http://203.0.113.10:15080/eb-gateway/login".equals(entity.getUrl())) {
                    LoginUserInfo loginUserInfo = ProjectApplication.mGson.fromJson(
                            ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)),
                            LoginUserInfo.class);
                    HttpResponceUtils.login(loginUserInfo);
                    SharedPreferencesUtils.setStringPreferences("user_info",
                            "username", mPhoneNum);
                    SharedPreferencesUtils.setStringPreferences("user_info",
                            "password", mPassword);
                    SharedPreferencesUtils.setBooleanPreferences("user_info",
                            "auto_login", true);
                    mRegistView.loginSuccess();
                }
            } else {
                Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(entity.getTips()) ? "" : entity.getTips()));
                // A failed code request re-enables the button, and then also falls through to
                // httpConnectFailure below.
                if (UrlConstans.GET_VCODE_URL.equals(entity.getUrl())) {
                    mRegistView.changeGetVCodeBtnState(true, true, 0);
                }
                // A name-check failure whose message is exactly "用户已存在！" is treated as an
                // already-registered number rather than an error; every other failure reaches
                // httpConnectFailure.
                if (UrlConstans.CHECK_LOGINNAME_URL.equals(entity.getUrl())
                        && entity.getMessage().equals("用户已存在！")) {
                    mRegistView.phoneNumIsNotRegisted(false);
                } else {
                    mRegistView.httpConnectFailure(entity.getUrl(), entity.getMessage());
                }

            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            Log.e(TAG, "onError: e = " + e.getCause());
            // Re-enables the code button whichever request failed. A countdown that is still
            // running keeps posting, and its next tick disables the button again.
            mRegistView.changeGetVCodeBtnState(true, true, 0);
        }
    }
}
