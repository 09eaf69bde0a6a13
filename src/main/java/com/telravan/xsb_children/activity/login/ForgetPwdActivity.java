/*
 * Lets a user reset a forgotten password: the phone field can be prefilled from the launching
 * intent, the get-code button hides the keyboard and asks the presenter to check the number, and
 * the finish button sends phone, new password and code to the presenter. Results return through
 * the view methods. canGetVCode forwards the number to the presenter's getVCode, getVCodeSuccess
 * locks the button and starts the presenter's countdown, and changeGetVCodeBtnState redraws that
 * button. phoneIsNotRegist shows a dialog whose handler message replaces this screen with
 * registration. The presenter comes from a Dagger component built in initActivity, and every
 * finish goes through the overridden finish, which notifies the presenter first.
 */
package com.telravan.xsb_children.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityForgetPwdBinding;
import com.telravan.xsb_children.activity.BaseActivity;
import com.telravan.xsb_children.common.MyTextWatcher;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.interfaces.login.DaggerForgetPwdContract_ForgetPwdComponent;
import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;
import com.telravan.xsb_children.module.login.ForgetPwdModule;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.SnackbarUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import javax.inject.Inject;

/**
 * Description : 忘记密码Activity
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,ForgetPwdContract.IForgetPwdView{

    /**
     * Binding set in initActivity; every other method here reads its views through it, so none of
     * them can run before it is set.
     */
    ActivityForgetPwdBinding mForgetPwdBinding;
    /**
     * Marked for injection, but initActivity assigns it from the component's getPresenter(); every
     * click path and finish dereference it.
     */
    @Inject
    ForgetPwdContract.IForgetPwdPresenter mForgetPwdPresenter;

    /**
     * 收起键盘时的InputMethodManager对象
     */
    private InputMethodManager mInputMethodManager;
    /**
     * 未注册提示弹窗
     */
    private AlertDialog mNotRegistDialog;
    /**
     * Handler
     */
    private Handler mHandler = new Handler()
    {
        // This handler is handed to the not-registered dialog in phoneIsNotRegist. Only a message
        // whose what is AppConfig.REGISTED_DIALOG_LOGIN_BTN acts here, and it replaces this screen with RegistActivity.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            //跳转注册页面的消息
            if (msg.what == AppConfig.REGISTED_DIALOG_LOGIN_BTN) {
                //创建携带给RegistActivity的的参数
                Bundle mBundle = new Bundle();

                //如果输入框的电话号码不为空，且为手机号码，就存下来，带给RegistActivity
                if (!StringUtils.isEmpty(mForgetPwdBinding.etForgetPwdPhonenum.getText().toString().trim()) && StringUtils.isPhoneNumber(mForgetPwdBinding.etForgetPwdPhonenum.getText().toString()))
                {
                    // Emptiness is tested on the trimmed text, while the phone check and the
                    // stored value use the raw text. An empty or invalid number leaves the bundle
                    // without a phoneNum key, so RegistActivity receives an empty bundle.
                    mBundle.putString("phoneNum", mForgetPwdBinding.etForgetPwdPhonenum.getText().toString());
                }

                //跳转RegistActivity
                SkipActivityUtils.skipActivity(getContext(), RegistActivity.class, mBundle);
                //finish当前Activity
                finish();
            }
        }
    };

    @Override
    protected void initActivity()
    {
        mForgetPwdBinding = DataBindingUtil.setContentView(this, R.layout.activity_forget_pwd);

        // The module is constructed with this activity, and the presenter from the built component
        // replaces whatever the field held.
        mForgetPwdPresenter = DaggerForgetPwdContract_ForgetPwdComponent.builder().forgetPwdModule(new ForgetPwdModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI()
    {
        //设置顶部的标题栏文字为“找回密码”
        mForgetPwdBinding.rlForgetPwdTitleLayout.tvTopTitle.setText(getResources().getString(R.string.retrieve_the_password));
    }

    /**
     * The field is prefilled only when extras exist and phoneNum is non-empty and passes
     * isPhoneNumber. LoginActivity sends the trimmed field text only when it is valid, so
     * otherwise this field starts empty.
     */
    @Override
    protected void initData()
    {
        // Cached for the get-code click, which uses it to hide the soft keyboard.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //若传来的Bundle为空，没有手机号码，展示出的页面手机号码输入框为空
        if (getIntent().getExtras() != null && StringUtils.isEmpty(getIntent().getExtras().getString("phoneNum")) == false && StringUtils.isPhoneNumber(getIntent().getExtras().getString("phoneNum"))) {
            //展示出的页面手机号码输入框显示为传来的电话号码
            mForgetPwdBinding.etForgetPwdPhonenum.setText(getIntent().getExtras().getString("phoneNum"));
        }
    }

    @Override
    protected void initListener()
    {
        mForgetPwdBinding.etForgetPwdPhonenum.addTextChangedListener(new MyTextWatcher(getContext(),mForgetPwdBinding.etForgetPwdPhonenum));
        mForgetPwdBinding.etForgetPwdPassword.addTextChangedListener(new MyTextWatcher(getContext(),mForgetPwdBinding.etForgetPwdPassword));
        mForgetPwdBinding.etForgetPwdCode.addTextChangedListener(new MyTextWatcher(getContext(),mForgetPwdBinding.etForgetPwdCode));
        mForgetPwdBinding.btnForgetPwdGetCode.setOnClickListener(this);
        mForgetPwdBinding.btnForgetPwdFinishBtn.setOnClickListener(this);
        mForgetPwdBinding.rlForgetPwdTitleLayout.ivTopLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //返回
            case R.id.iv_top_left:
                //finish当前Activity，返回上一层
                finish();
                break;
            //获取验证码
            case R.id.btn_forget_pwd_get_code:
                //收起键盘
                mInputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                //验证该手机号码的合法性
                mForgetPwdPresenter.checkToGetVCode(mForgetPwdBinding.etForgetPwdPhonenum.getText().toString());
                // The number is passed untrimmed; checking it is left to the presenter.
                break;
            //完成
            case R.id.btn_forget_pwd_finish_btn:
                //检查设置密码是否符合规则
                mForgetPwdPresenter.checkToSetNewPwd(mForgetPwdBinding.etForgetPwdPhonenum.getText().toString(), mForgetPwdBinding.etForgetPwdPassword.getText().toString(), mForgetPwdBinding.etForgetPwdCode.getText().toString());
                // All three fields are sent untrimmed, in the order phone, password, code.
                break;
        }
    }

    /**
     * 展示SnackBar
     * @param s 展示内容
     */
    @Override
    public void showSnackBar(String s)
    {
        //展示SnackBar
        SnackbarUtils.Short(mForgetPwdBinding.llForgetPwdAllLayout, s).show();
    }

    /**
     * 提示未注册
     */
    @Override
    public void phoneIsNotRegist()
    {
        //若弹窗为null，重新实例化
        if (mNotRegistDialog == null) {
            // Created once and reused; it receives mHandler so its button can post the
            // REGISTED_DIALOG_LOGIN_BTN message handled above. The isShowing check below keeps
            // repeated calls from showing it twice.
            mNotRegistDialog = CustomShowDialogUtils.createNotRegistHintDialog(getContext(), mHandler);
        }

        //若弹窗不在展示状态
        if (mNotRegistDialog.isShowing() == false) {
            //展示弹窗
            mNotRegistDialog.show();
        }
    }

    /**
     * 改变获取验证码按钮状态
     * @param onFinish    是否计时完毕
     * @param clickable           按钮可否被点击
     * @param countDownNum              倒计时秒数
     */
    @Override
    public void changeGetVCodeBtnState(boolean onFinish, boolean clickable, int countDownNum)
    {
        //如果按钮可被点击与是否可以被点击的状态不同
        if (mForgetPwdBinding.btnForgetPwdGetCode.isClickable() != clickable) {
            //修改按钮的可点击性
            mForgetPwdBinding.btnForgetPwdGetCode.setClickable(clickable);
        }

        //如果计时完毕
        if (onFinish) {
            //设置按钮表面文字
            mForgetPwdBinding.btnForgetPwdGetCode.setText(getContext().getResources().getString(R.string.get_vcode));
            //设置按钮样式
            mForgetPwdBinding.btnForgetPwdGetCode.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_shape_green));
        }
        else {
            //若秒数不小于0
            if (countDownNum >= 0) {
                // Only a countDownNum of zero or more changes the label. For example, 42 formats
                // re_get_vcode with the string "42", while a negative count leaves the previous
                // label. Clickability changes above only when it differs from the requested state,
                // and the background is reset only when onFinish is true.
                mForgetPwdBinding.btnForgetPwdGetCode.setText(String.format(getContext().getResources().getString(R.string.re_get_vcode), "" + countDownNum));
            }
        }
    }

    /**
     * 可以获取验证码
     * @param phoneNum 电话号码
     */
    @Override
    public void canGetVCode(String phoneNum)
    {
        //调用获取验证码接口
        mForgetPwdPresenter.getVCode(phoneNum);
    }

    /**
     * 获取验证码成功
     * @param vcode 验证码
     */
    @Override
    public void getVCodeSuccess(String vcode)
    {
        //设置获取验证码按钮为不可点击
        mForgetPwdBinding.btnForgetPwdGetCode.setClickable(false);
        //设置按钮样式
        mForgetPwdBinding.btnForgetPwdGetCode.setBackground(getContext().getResources().getDrawable(R.drawable.bg_shape_get_code_gray));

        //开始展示倒计时
        mForgetPwdPresenter.startCountDown();
    }

    /**
     * HTTP放回失败
     * @param code      错误代码
     * @param message   错误内容
     */
    @Override
    public void httpConnectFailure(String code, String message)
    {
        // The error code is ignored; only the message is shown, in a short Snackbar on the root
        // layout.
        showSnackBar(message);
    }

    /**
     * 密码设置成功
     */
    @Override
    public void setNewPwdSuccess()
    {
        //重新设置密码成功
        ToastUtils.show(getResources().getString(R.string.update_success));

        //将此账号存到SharedPreferences中
        SharedPreferencesUtils.setStringPreferences("user_info", "username", mForgetPwdBinding.etForgetPwdPhonenum.getText().toString());

        // LoginActivity.initUI reads the number just stored under user_info/username to prefill
        // its phone field.
        finish();
    }

    @Override
    public void finish()
    {
        // Runs before super.finish on every exit path here: the back arrow, the register redirect
        // and a successful reset. The presenter is therefore told before the activity closes.
        mForgetPwdPresenter.finishActivity();
        super.finish();
    }

    @Override
    public Context getContext()
    {
        // Returning the activity itself makes it the Context for the text watchers, dialogs,
        // resources and SkipActivityUtils calls in this class.
        return this;
    }
}
