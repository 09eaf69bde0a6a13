/*
 * Signs a user in by phone and password or through WeChat, and links to the forgot-password and
 * registration screens. Stored user_info values prefill the fields, and the login button sends
 * trimmed values to the presenter. Its checkLoginSuccess callback here starts generalLogin, and
 * loginSuccess opens MainActivity. WeChat login spans the lifecycle: the click shows a waiting
 * dialog, sets mClickWXFlag and calls startUpWechat, then onResume calls loginByWechat once
 * ProjectApplication holds a code with entry flag 2. A second back press within 2000 ms ends the
 * whole app.
 */
package com.telravan.xsb_children.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityLoginBinding;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.BaseActivity;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.common.MyTextWatcher;
import com.telravan.xsb_children.interfaces.login.DaggerLoginContract_LoginComponent;
import com.telravan.xsb_children.interfaces.login.LoginContract;
import com.telravan.xsb_children.module.login.LoginModule;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginContract.ILoginView,View.OnClickListener{

    ActivityLoginBinding mLoginBinding;

    /**
     * Marked for injection, but initActivity assigns it from the Dagger component; clicks,
     * lifecycle callbacks and finish all dereference it.
     */
    @Inject
    LoginContract.ILoginPresenter mLoginPresenter;

    /**
     * 等待框
     */
    private ProgressDialog mWaitingDialog;
    /**
     * 是否点击了微信登录
     */
    private boolean mClickWXFlag = false;

    /**
     * 退出app的标志，默认false
     */
    private boolean mFlagIsExit = false;

    /**
     * handleMessage only defers to the superclass; the handler serves to post the delayed reset of
     * mFlagIsExit in onKeyDown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initActivity() {
        mLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mLoginPresenter = DaggerLoginContract_LoginComponent.builder().loginModule(new LoginModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI() {
        //设置顶部的标题栏文字为“登录”
        mLoginBinding.rlLoginTitleLayout.tvTopTitle.setText(getResources().getString(R.string.login));
        //设置顶部的标题栏的返回键不可见
        mLoginBinding.rlLoginTitleLayout.ivTopLeft.setVisibility(View.INVISIBLE);

        // Reads the same user_info/username key that ForgetPwdActivity.setNewPwdSuccess writes;
        // each field is set only when its stored value is non-empty.
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getStringPreferences("user_info", "username"))) {
            mLoginBinding.etLoginPhonenum.setText(SharedPreferencesUtils.getStringPreferences("user_info", "username"));
        }
        if (!StringUtils.isEmpty(SharedPreferencesUtils.getStringPreferences("user_info", "password"))) {
            mLoginBinding.etLoginPassword.setText(SharedPreferencesUtils.getStringPreferences("user_info", "password"));
        }
    
    }

    @Override
    protected void initData() {
        // Created once here; showWaitingDialog and dismissWaitingDialog both tolerate it being
        // null or already in the requested state.
        mWaitingDialog = CustomShowDialogUtils.loading(this);
    }

    @Override
    protected void initListener() {
        mLoginBinding.ivLoginByWechatBtn.setOnClickListener(this);
        mLoginBinding.etLoginPhonenum.addTextChangedListener(new MyTextWatcher(getContext(),mLoginBinding.etLoginPhonenum));
        mLoginBinding.etLoginPassword.addTextChangedListener(new MyTextWatcher(getContext(),mLoginBinding.etLoginPassword));
        mLoginBinding.tvLoginForgetPwdBtn.setOnClickListener(this);
        mLoginBinding.tvLoginRegistBtn.setOnClickListener(this);
        mLoginBinding.btnLoginBtn.setOnClickListener(this);
       
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //微信登录
            case R.id.iv_login_by_wechat_btn:
                //显示等待框
                showWaitingDialog();

                //设置为微信登录
                mClickWXFlag = true;
                //微信登录
                mLoginPresenter.startUpWechat();
                break;
            //忘记密码
            case R.id.tv_login_forget_pwd_btn:
                //若输入框的电话号码不为空，且合法，携带输入框的号码跳转到忘记密码Activity
                if (!StringUtils.isEmpty(mLoginBinding.etLoginPhonenum.getText().toString().trim()) && StringUtils.isPhoneNumber(mLoginBinding.etLoginPhonenum.getText().toString())) {
                    //创建跳转ForgetPwdActivity携带数据
                    Bundle mBundle = new Bundle();
                    // ForgetPwdActivity.initData checks this trimmed number again before
                    // prefilling; an empty or invalid field opens that screen with no extras.
                    mBundle.putString("phoneNum", mLoginBinding.etLoginPhonenum.getText().toString().trim());

                    //跳转到ForgetPwdActivity
                    SkipActivityUtils.skipActivity(getContext(), ForgetPwdActivity.class, mBundle);
                }
                //若为空或不合法
                else {
                    //直接跳转到ForgetPwdActivity
                    SkipActivityUtils.skipActivity(getContext(), ForgetPwdActivity.class);
                }
                break;
            //注册
            case R.id.tv_login_regist_btn:
                //用于存储携带给RegistActivity的数据
                Bundle mBundle = new Bundle();
                //设置从登录页面过来的flag=0
                mBundle.putInt("fromFlag",0);

                //直接跳转到RegistActivity
                SkipActivityUtils.skipActivity(getContext(), RegistActivity.class, mBundle);
                // Unlike the forgot-password path, this screen is finished here, so leaving
                // registration does not come back to it; fromFlag 0 marks login as the origin.
                finish();
                break;
            //登录
            case R.id.btn_login_btn:
                //检查登录是否符合规则标准
                mLoginPresenter.checkToLogin(mLoginBinding.etLoginPhonenum.getText().toString().trim(), mLoginBinding.etLoginPassword.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The WeChat step needs three things: the click flag, a non-empty
        // ProjectApplication.mWxLoginCode and mWXEntryFlag equal to 2. On a plain resume with the
        // flag false, nothing is sent. Once set, the flag stays true, so every later resume
        // repeats the check.
        super.onResume();

        //取消等待框
        if (null != mWaitingDialog && mWaitingDialog.isShowing()) {
            // Dismissed on each resume, which covers returning from WeChat after the click showed
            // it.
            mWaitingDialog.dismiss();
        }

        //若为微信登录 && 取到微信回调的Code
        if (mClickWXFlag && !StringUtils.isEmpty(ProjectApplication.mWxLoginCode) && ProjectApplication.mWXEntryFlag == 2) {
            //验证微信登录
            mLoginPresenter.loginByWechat(ProjectApplication.mWxLoginCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded unchanged to the presenter after the superclass has handled them.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(s);
    }

    /**
     * Receives the values checkToLogin accepted and forwards them straight to generalLogin.
     */
    @Override
    public void checkLoginSuccess(String mPhoneNum, String mPassword) {
        //调用用户名登录
        mLoginPresenter.generalLogin(mPhoneNum,mPassword);
    }

    @Override
    public void loginSuccess() {
        //登录成功
        ToastUtils.show(getResources().getString(R.string.login_success));
        // MainActivity is started before finish, which also notifies the presenter.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void showWaitingDialog() {
        // These guards make repeated show or dismiss calls harmless and skip both when the dialog
        // was never created.
        if (null != mWaitingDialog && !mWaitingDialog.isShowing())
        {
            mWaitingDialog.show();
        }
    }

    @Override
    public void dismissWaitingDialog() {
        if (null != mWaitingDialog && mWaitingDialog.isShowing())
        {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void httpConnectFailure(String code, String message) {
        // Only the message is shown; the code is ignored.
        ToastUtils.show(message);
    }

    @Override
    public void finish()
    {
        // Called ahead of super.finish on every path, including the register click, login success
        // and the double-back exit.
        mLoginPresenter.finishActivity();

        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast, sets mFlagIsExit and schedules its reset after 2000
        // ms, returning true so the activity stays. A second press before the reset finishes this
        // screen, asks KSActivityManager to exit and calls System.exit(0). For example, presses at
        // 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast again. Other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            if (mFlagIsExit) {
                finish();
                //结束所有Activity
                KSActivityManager.getInstance().exit();
                //清理内存退出虚拟机
                System.exit(0);
                
                return super.onKeyDown(keyCode, event);
            }
            else {
                ToastUtils.show("再按一次退出购库", Toast.LENGTH_SHORT);
                mFlagIsExit = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //退出初始化
                        mFlagIsExit = false;
                    }
                }, 2000);
                
                return true;
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, used as the Context for watchers and navigation.
        return this;
    }
}
