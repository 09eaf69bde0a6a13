/*
 * Runs the forgot-password flow: checks the phone number, asks the server whether it is
 * registered, requests a verification code, and sets a new password. One ForgetPwdObserver, tagged
 * with the current URL through setUrl, gets every response on the main thread and branches on that
 * URL. The steps share state: mPhoneNum from the first step, mClickVCode once the registration
 * check passes, and mUuid from the code request, which checkToSetNewPwd sends with the new
 * password. A CountDown runnable on mHandler ticks once per second to drive the get-code button,
 * and finishActivity removes it and disposes the observer.
 */
package com.telravan.xsb_children.presenter.login;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.GetVCodeEntity;
import com.telravan.xsb_children.bean.ValidateMobileBean;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.http.UrlConstans;
import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;
import com.telravan.xsb_children.model.login.ForgetPwdModelCompl;
import com.telravan.xsb_children.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 忘记密码界面
 */
public class ForgetPwdPresenterCompl implements ForgetPwdContract.IForgetPwdPresenter {
    private final String TAG = getClass().getSimpleName();
    private ForgetPwdContract.IForgetPwdView mForgetPwdView;
    private ForgetPwdContract.IForgetPwdModel mForgetPwdModel;
    private ForgetPwdObserver mForgetPwdObserver;

    // 是否点击过获取验证码按钮
    private boolean mClickVCode = false;
    
    // 获取验证码倒计时需要的时间
    private int mVcodeCountDownTime = 60;
    
    private CountDown mVcodeCountDown;
    /**
     * Created with no looper given, so the countdown runs on the thread that built the presenter.
     */
    private Handler mHandler = new Handler();
    private String mPhoneNum;

    // 从获取验证码接口返回
    private String mUuid;

    @Inject
    public ForgetPwdPresenterCompl(ForgetPwdContract.IForgetPwdView forgetPwdView) {
        mForgetPwdView = forgetPwdView;
        mForgetPwdModel = new ForgetPwdModelCompl(mForgetPwdView);
        // The starting URL is replaced by setUrl on every request, so it only matters before the
        // first call.
        mForgetPwdObserver = new ForgetPwdObserver(mForgetPwdView.getContext(), UrlConstans.SET_PWD_URL);
        mVcodeCountDown = new CountDown();
    }

    @Override
    public void initData() { }

    /**
     * 点击取验证码时判断手机号是否合法并调用校验手机号是否注册接口
     * @param phoneNum 手机号
     */
    @Override
    public void checkToGetVCode(final String phoneNum) {
        // Stored before validation so the observer can give the same number to canGetVCode once
        // the server answers.
        mPhoneNum = phoneNum;

        if (StringUtils.isEmpty(phoneNum)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.activity_login_username_is_null));
        } else if (!StringUtils.isPhoneNumber(phoneNum)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.phone_number_format_error));
        } else {
            mForgetPwdModel.checkPhoneNumIsRegisted(phoneNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mForgetPwdObserver.setUrl(UrlConstans.CHECK_LOGINNAME_URL));
        }
    }

    /**
     * 点击取验证码后调用获取到验证码方法
     * @param phoneNum 手机号
     */
    @Override
    public void getVCode(String phoneNum) {
        mForgetPwdModel.getVCode(phoneNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mForgetPwdObserver.setUrl(UrlConstans.GET_VCODE_URL));
    }

    /**
     * 开始获取验证码倒计时
     */
    @Override
    public void startCountDown() {
        // Resetting first means a later countdown starts again from 60 rather than from where the
        // last one stopped.
        mVcodeCountDownTime = 60;
        mHandler.post(mVcodeCountDown);
    }

    /**
     * 点击设置新密码时判断参数是否合法并调用设置新密码接口
     * @param phoneNum 手机号
     * @param password 新密码
     * @param vCode 验证码
     */
    @Override
    public void checkToSetNewPwd(String phoneNum, String password, String vCode) {
        // Checks run in a fixed order and only the first failure is shown; for example, an empty
        // code with a bad password shows only the empty-code message.
        if (StringUtils.isEmpty(phoneNum)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.activity_login_username_is_null));
        } else if (!StringUtils.isPhoneNumber(phoneNum)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.phone_number_format_error));
        } else if (!mClickVCode) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.please_get_the_verification_code_first));
        } else if (StringUtils.isEmpty(vCode)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.vcode_is_null));
        } else if (StringUtils.isEmpty(password)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.activity_login_password_is_null));
        } else if (!StringUtils.checkPassword(password)) {
            mForgetPwdView.showSnackBar(mForgetPwdView.getContext().getResources().getString(R.string.password_format_error));
        } else {
            // Sends the uuid from the most recent successful code request along with the typed
            // code.
            mForgetPwdModel.setNewPwd(phoneNum, password, mUuid, vCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mForgetPwdObserver.setUrl(UrlConstans.SET_PWD_URL));
        }
    }

    /**
     * 关闭对每个界面中请求的监听.
     */
    @Override
    public void finishActivity() {
        // Removing the pending tick keeps the countdown from updating the view after the screen
        // closes.
        mHandler.removeCallbacks(mVcodeCountDown);
        mForgetPwdObserver.disposeObserver();
    }

    /**
     * 验证码倒计时任务
     */
    class CountDown implements Runnable {
        @Override
        public void run() {
            // The count is shown before it is lowered: starting at 60 the button shows 60, 59 and
            // so on down to 0. The tick that shows 0 drops the count to -1, stops, and sets the
            // button's final state.
            mForgetPwdView.changeGetVCodeBtnState(false, false, mVcodeCountDownTime);  // 改变按钮状态
            mVcodeCountDownTime--;
            if (mVcodeCountDownTime >= 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                // Clears any other queued tick, such as one from a second startCountDown call.
                mHandler.removeCallbacks(this);
                mForgetPwdView.changeGetVCodeBtnState(true, true, 0);  // 改变按钮状态
            }
        }
    }
    
    /**
     * 调用接口后接口返回信息的处理类
     */
    private class ForgetPwdObserver extends MyObserver {
        public ForgetPwdObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object value) {
            super.onNext(value);
            BaseConnectEntity baseConnectEntity = (BaseConnectEntity) value;

            if (baseConnectEntity.isSuccess()) {
                if (UrlConstans.CHECK_LOGINNAME_URL.equals(baseConnectEntity.getUrl())) {
                    // The registration flag is read from the first element of the data list,
                    // re-parsed as ValidateMobileBean.
                    boolean isExist = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson((((ArrayList<?>) baseConnectEntity.getData()).get(0))), ValidateMobileBean.class).isIsExist();
                    if (isExist) {
                        mClickVCode = true;
                        // Passes -1 instead of a count while the code request is pending.
                        mForgetPwdView.changeGetVCodeBtnState(false, false, -1);
                        mForgetPwdView.canGetVCode(mPhoneNum);
                    } else {
                        mForgetPwdView.phoneIsNotRegist();
                    }
                } else if (UrlConstans.GET_VCODE_URL.equals(baseConnectEntity.getUrl())) {
                    // The uuid is kept for checkToSetNewPwd and also given to the view.
                    mUuid = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson((((ArrayList<?>) baseConnectEntity.getData()).get(0))), GetVCodeEntity.class).getUuid();
                    mForgetPwdView.getVCodeSuccess(mUuid);  // 获取到验证码
                } else if (UrlConstans.SET_PWD_URL.equals(baseConnectEntity.getUrl())) {
                    mForgetPwdView.setNewPwdSuccess();  // 设置密码成功
                }
            } else {
                Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(baseConnectEntity.getTips()) ? "" : baseConnectEntity.getTips()));
                if (UrlConstans.GET_VCODE_URL.equals(baseConnectEntity.getUrl())) {
                    // A failed code request clears the flag, so a new password cannot be submitted
                    // until a code request succeeds.
                    mClickVCode = false;
                    mForgetPwdView.changeGetVCodeBtnState(false, true, -1);
                }

                // A failed registration check is handled like a registered number and goes on to
                // the code request; every other failure, the code request included, goes to
                // httpConnectFailure.
                if (UrlConstans.CHECK_LOGINNAME_URL.equals(baseConnectEntity.getUrl())) {
                    mClickVCode = true;
                    mForgetPwdView.changeGetVCodeBtnState(false, false, -1);
                    mForgetPwdView.canGetVCode(mPhoneNum);
                } else {
                    mForgetPwdView.httpConnectFailure(baseConnectEntity.getUrl(), baseConnectEntity.getMessage());
                }
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            super.onError(e);
            // Runs for a transport error on any request, not only the code request, and puts the
            // button into the same state as a failed code request.
            mForgetPwdView.changeGetVCodeBtnState(false, true, -1);  // 改变按钮状态
            Log.e(TAG, "onError: e = " + e.getCause());
        }
    }
}
