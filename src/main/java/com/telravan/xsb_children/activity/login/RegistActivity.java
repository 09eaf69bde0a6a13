/*
 * Registration screen that collects a phone number, password and verification code and runs the
 * flow through a presenter built from a Dagger component in initActivity. Getting a code is a
 * chain: the button calls checkToGetVCode, canGetVCode forwards the number to checkLoginName, and
 * phoneNumIsNotRegisted either requests the code or shows a dialog whose buttons come back through
 * mHandler. A sent code locks the button and starts the presenter's countdown, while
 * changeGetVCodeBtnState updates the button's text and state. Registering goes checkToRegist,
 * registSuccess, automatic login, then loginSuccess opens MainActivity; each finish() call first
 * notifies the presenter.
 */
package com.telravan.xsb_children.activity.login;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityRegistBinding;
import com.telravan.xsb_children.activity.BaseActivity;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.common.MyTextWatcher;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.RegistedDialog;
import com.telravan.xsb_children.interfaces.login.DaggerRegistContract_MainComponent;
import com.telravan.xsb_children.interfaces.login.RegistContract;
import com.telravan.xsb_children.module.login.RegistModule;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.StringUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import javax.inject.Inject;

public class RegistActivity extends BaseActivity implements RegistContract.IRegistView, View.OnClickListener {

    /**
     * Extra keys read in initData; the phone number extra is read under the literal key phoneNum
     * instead.
     */
    public static final String INTENT_EXTRA_NAME_FROMFLAG = "fromFlag";
    public static final String INTENT_EXTRA_NAME_UNIONID = "unionid";

    private int mFromFlag = 0;//0:注册    2:设置新密码
    private String mUnionid;

    ActivityRegistBinding mRegistBinding;
    /**
     * initActivity sets this field from the component's getPresenter(); every presenter call below
     * depends on that having run first.
     */
    @Inject
    RegistContract.IRegistPresenter mRegistPresenter;
    //电话号码已注册提示框
    private RegistedDialog mRegisteredDialog;
    /**
     * Fetched in initData; the get-code click uses it, so it must be set before that button can be
     * pressed.
     */
    private InputMethodManager mInputMethodManager;


    /**
     * Receives the button messages posted by RegistedDialog: REGISTERED_DIALOG_TRUE means go to login, REGISTERED_DIALOG_FALSE means
     * cancel. Both close the dialog if it is still showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AppConfig.REGISTERED_DIALOG_TRUE://去登录
                    // The typed number is saved as username in the user_info preferences before
                    // LoginActivity is opened.
                    SharedPreferencesUtils.setStringPreferences("user_info", "username",
                            mRegistBinding.etRegistPhonenum.getText().toString());
                    // The null check is needed because the dialog is only created when the number
                    // turned out to be registered.
                    if (mRegisteredDialog != null && mRegisteredDialog.isShowing()) {
                        mRegisteredDialog.dismiss();
                    }
                    SkipActivityUtils.skipActivity(getContext(), LoginActivity.class);
                    finish();
                    break;
                case AppConfig.REGISTERED_DIALOG_FALSE://取消
                    if (mRegisteredDialog != null && mRegisteredDialog.isShowing()) {
                        mRegisteredDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void initActivity() {
        // The binding is created first because every other init method and callback reads views
        // through mRegistBinding.
        mRegistBinding = DataBindingUtil.setContentView(this, R.layout.activity_regist);
        // RegistModule is given this activity as its view argument.
        mRegistPresenter = DaggerRegistContract_MainComponent
                .builder()
                .registModule(new RegistModule(this))
                .build()
                .getPresenter();
    }

    @Override
    protected void initUI() {
        mRegistBinding.rlRegistTitleLayout.tvTopTitle.setText(getResources().getString(R.string.regist));
    }

    @Override
    protected void initData() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without extras the flag stays 0 (register) and mUnionid stays null.
        if (getIntent().getExtras() != null) {
            mFromFlag = getIntent().getExtras().getInt(INTENT_EXTRA_NAME_FROMFLAG, 0);
            mUnionid = getIntent().getExtras().getString(INTENT_EXTRA_NAME_UNIONID, "");
            // The field is prefilled only when the phoneNum extra is non-empty and passes
            // isPhoneNumber.
            if (!StringUtils.isEmpty(getIntent().getExtras().getString("phoneNum"))
                    && StringUtils.isPhoneNumber(getIntent().getExtras().getString("phoneNum"))) {
                mRegistBinding.etRegistPhonenum.setText(getIntent().getExtras().getString("phoneNum"));
            }
        }
    }

    @Override
    protected void initListener() {
        // Every input, including password and code, gets its own MyTextWatcher, so each is cut to
        // 11 characters and rejects emoji.
        mRegistBinding.etRegistPhonenum.addTextChangedListener(new MyTextWatcher(getContext(), mRegistBinding.etRegistPhonenum));
        mRegistBinding.etRegistPassword.addTextChangedListener(new MyTextWatcher(getContext(), mRegistBinding.etRegistPassword));
        mRegistBinding.etRegistCode.addTextChangedListener(new MyTextWatcher(getContext(), mRegistBinding.etRegistCode));

        mRegistBinding.rlRegistTitleLayout.ivTopLeft.setOnClickListener(this);
        mRegistBinding.btnRegistGetCode.setOnClickListener(this);
        mRegistBinding.btnRegistFinishBtn.setOnClickListener(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSnackBar(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                // The number is handed back only when it is valid; otherwise an empty bundle is
                // passed.
                Bundle bundle = new Bundle();
                if (!StringUtils.isEmpty(mRegistBinding.etRegistPhonenum.getText().toString()) && StringUtils.isPhoneNumber(mRegistBinding.etRegistPhonenum.getText().toString())) {
                    bundle.putString("phoneNum", mRegistBinding.etRegistPhonenum.getText().toString());
                }
                // Flag 0 returns to LoginActivity and 2 to ForgetPwdActivity; any other value
                // opens nothing and only finishes.
                if (mFromFlag == 0) {
                    SkipActivityUtils.skipActivity(getContext(), LoginActivity.class, bundle);
                } else if (mFromFlag == 2) {
                    SkipActivityUtils.skipActivity(getContext(), ForgetPwdActivity.class, bundle);
                }
                finish();
                break;
            case R.id.btn_regist_get_code:
                // Hides the soft keyboard using the decor view's window token before the number
                // check starts.
                mInputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView()
                        .getWindowToken(), 0);
                //手机号正确的情况下，看是否已注册
                mRegistPresenter.checkToGetVCode(mRegistBinding.etRegistPhonenum.getText().toString());
                break;
            case R.id.btn_regist_finish_btn:
                mRegistPresenter.checkToRegist(mRegistBinding.etRegistPhonenum.getText().toString(),
                        mRegistBinding.etRegistPassword.getText().toString(),
                        mRegistBinding.etRegistCode.getText().toString());
                break;
        }
    }

    @Override
    public void canGetVCode(String PhoneNum) {
        // Second step of the get-code chain: a number that passed checkToGetVCode is checked for
        // an existing account.
        mRegistPresenter.checkLoginName(PhoneNum);
    }

    @Override
    public void phoneNumIsNotRegisted(boolean isNotRegisted) {
        if (isNotRegisted) {
            // The code is requested for the field's current text, not for a number carried over
            // from the check.
            mRegistPresenter.getVCode(mRegistBinding.etRegistPhonenum.getText().toString());
        } else {
            //手机号已注册提示窗
            mRegisteredDialog = new RegistedDialog(getContext(), mHandler);
            mRegisteredDialog.showDialog();
        }
    }

    @Override
    public void getVCodeSuccess(String vCode) {
        // The button is locked and grayed before the countdown; changeGetVCodeBtnState later makes
        // it green again when idle.
        mRegistBinding.btnRegistGetCode.setClickable(false);
        mRegistBinding.btnRegistGetCode.setBackground(getContext().getResources().getDrawable(R.drawable.bg_shape_get_code_gray));
        mRegistPresenter.startCountDown();
    }

    @Override
    public void changeGetVCodeBtnState(boolean isIdle, boolean clickable, int countdown) {
        // Clickable is only written when it differs from the requested value.
        if (mRegistBinding.btnRegistGetCode.isClickable() != clickable) {
            mRegistBinding.btnRegistGetCode.setClickable(clickable);
        }
        if (isIdle) {
            mRegistBinding.btnRegistGetCode.setText(getContext().getResources().getString(R.string.get_vcode));
            mRegistBinding.btnRegistGetCode.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_shape_green));
        } else {
            // While counting, the text is re_get_vcode formatted with the seconds as a string,
            // e.g. 45 becomes "45"; a countdown of 0 or less leaves the text as is.
            if (countdown > 0)
                mRegistBinding.btnRegistGetCode.setText(String.format(getContext().getResources().getString(R.string.re_get_vcode), countdown + ""));
        }
    }

    @Override
    public void registSuccess() {
        ToastUtils.show(getContext().getResources().getString(R.string.activity_regist_success));
        // Automatic login reuses the number and password still in the fields.
        mRegistPresenter.automaticLogin(mRegistBinding.etRegistPhonenum.getText().toString(),
                mRegistBinding.etRegistPassword.getText().toString());
    }

    @Override
    public void loginSuccess() {
        SkipActivityUtils.skipActivity(getContext(), MainActivity.class);
        finish();
    }

    @Override
    public void bindAccountSuccess() {
        finish();
    }

    @Override
    public void httpConnectFailure(String errorFlag, String Message) {
        // Only the message is shown; errorFlag does not affect what the user sees.
        showSnackBar(Message);
    }

    @Override
    public void finish() {
        // The presenter is notified before the activity finishes, on every path that calls
        // finish(), including back navigation and successful login.
        mRegistPresenter.finishActivity();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key runs the same navigation as the title-bar back button.
            case KeyEvent.KEYCODE_BACK:
                mRegistBinding.rlRegistTitleLayout.ivTopLeft.performClick();
                // Returning true consumes the key so the default back handling does not also
                // finish the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
