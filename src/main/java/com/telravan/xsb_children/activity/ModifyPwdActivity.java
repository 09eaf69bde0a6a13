/*
 * Lets the user change the password. The finish button reads three text fields and passes them to
 * checkToModifyPwd, which validates them locally and only then asks the presenter for the change.
 * modifyPasswordSuccess, the view callback for a completed change, shows a message, opens the
 * login screen and closes this one; network failures appear as snackbars. The presenter is built
 * in initActivity, and finish always notifies it before the screen closes.
 */
package com.telravan.xsb_children.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityModifyPasswordBinding;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.common.MyTextWatcher;
import com.telravan.xsb_children.interfaces.DaggerModifyPwdContract_ModifyPwdComponent;
import com.telravan.xsb_children.interfaces.ModifyPwdContract;
import com.telravan.xsb_children.module.ModifyPwdModule;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.SnackbarUtils;
import com.telravan.xsb_children.utils.StringUtils;

import javax.inject.Inject;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, ModifyPwdContract.IModifyPwdView {
    ActivityModifyPasswordBinding mModifyPasswordBinding;
    @Inject
    ModifyPwdContract.IModifyPwdPresenter mModifyPwdPresenter;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void initActivity() {
        mModifyPasswordBinding = DataBindingUtil.setContentView(this, R.layout.activity_modify_password);

        // Builds the presenter with this activity as its view.
        mModifyPwdPresenter = DaggerModifyPwdContract_ModifyPwdComponent.builder().modifyPwdModule(new ModifyPwdModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI() {
        mModifyPasswordBinding.rlModifyPwdTitleLayout.tvTopTitle.setText(getResources().getString(R.string.modify_password));
    }

    @Override
    protected void initData() {
        // Held for hiding the keyboard when the finish button is clicked.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListener() {
        mModifyPasswordBinding.etModifyPwdOldPassword.addTextChangedListener(new MyTextWatcher(getContext(), mModifyPasswordBinding.etModifyPwdOldPassword));
        mModifyPasswordBinding.etModifyPwdNewPassword.addTextChangedListener(new MyTextWatcher(getContext(), mModifyPasswordBinding.etModifyPwdNewPassword));
        mModifyPasswordBinding.etModifyPwdNewPasswordAgain.addTextChangedListener(new MyTextWatcher(getContext(), mModifyPasswordBinding.etModifyPwdNewPasswordAgain));

        mModifyPasswordBinding.rlModifyPwdTitleLayout.ivTopLeft.setOnClickListener(this);
        mModifyPasswordBinding.btnModifyPwdFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;

            case R.id.btn_modify_pwd_finish_btn:
                //隐藏键盘
                mInputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
                // All three fields are read at click time and validated in a single call.
                checkToModifyPwd(mModifyPasswordBinding.etModifyPwdOldPassword.getText().toString(), mModifyPasswordBinding.etModifyPwdNewPassword.getText().toString(), mModifyPasswordBinding.etModifyPwdNewPasswordAgain.getText().toString());
                break;
        }
    }

    @Override
    public void showSnackbar(String message) {
        SnackbarUtils.Short(mModifyPasswordBinding.llModifyPwdAllLayout, message).show();
    }

    @Override
    public void modifyPasswordSuccess() {
        showSnackbar(getResources().getString(R.string.update_success));
        // Opens the login screen after the change, then finishes this one, which also notifies the
        // presenter.
        SkipActivityUtils.skipActivity(getContext(), LoginActivity.class);
        finish();
    }

    @Override
    public void httpConnectFailure(String code, String message) {
        showSnackbar(message);
    }

    @Override
    public void finish() {
        // Runs on every close path, including the back arrow and the success path.
        mModifyPwdPresenter.finishActivity();
        super.finish();
    }

    /**
     * Checks run in order and stop at the first failure, each showing one snackbar: old empty, new
     * empty, new equal to old, new shorter than six, new rejected by checkPassword, confirmation
     * different, then two more checks on the confirmation. Example: old "abc123" and new "abc12"
     * fail the length check before the confirmation is compared. Only when every check passes does
     * the presenter receive the old and new passwords; the confirmation is not sent.
     */
    public void checkToModifyPwd(String oldPwd, String newPwd, String newPwdAgain) {
        if (StringUtils.isEmpty(oldPwd)) {
            showSnackbar(getContext().getResources().getString(R.string.please_input_old_pwd));
        } else if (StringUtils.isEmpty(newPwd)) {
            showSnackbar(getContext().getResources().getString(R.string.please_input_new_pwd));
        } else if (newPwd.equals(oldPwd)) {
            showSnackbar(getContext().getResources().getString(R.string.old_and_new_passwords_cannot_be_the_same));
        } else if (newPwd.length() < 6) {
            showSnackbar(getContext().getResources().getString(R.string.password_less_than_six_hint));
        } else if (!StringUtils.checkPassword(newPwd)) {
            showSnackbar(getContext().getResources().getString(R.string.new_password_format_error));
        } else if (!newPwdAgain.equals(newPwd)) {
            showSnackbar(getContext().getResources().getString(R.string.new_pwd_different));
        } else if (StringUtils.isEmpty(newPwdAgain)) {
            showSnackbar(getContext().getResources().getString(R.string.please_input_new_pwd));
        } else if (!StringUtils.checkPassword(newPwdAgain)) {
            showSnackbar(getContext().getResources().getString(R.string.password_format_error));
        } else {
            mModifyPwdPresenter.modifyPassword(oldPwd, newPwd);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
