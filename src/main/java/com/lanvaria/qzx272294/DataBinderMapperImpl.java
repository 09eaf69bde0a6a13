/*
 * Picks the generated binding class for a layout resource id and returns that class's binding of
 * the given view, passing the component on unchanged. The ids are compared in turn and each branch
 * returns at once, so at most one bind runs per call.
 */
package com.lanvaria.qzx272294;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.lanvaria.qzx272294.databinding.ActionTopBinding;
import com.lanvaria.qzx272294.databinding.ActivityAboutUsBinding;
import com.lanvaria.qzx272294.databinding.ActivityCaptureBinding;
import com.lanvaria.qzx272294.databinding.ActivityForgetPwdBinding;
import com.lanvaria.qzx272294.databinding.ActivityLoadingBinding;
import com.lanvaria.qzx272294.databinding.ActivityLoginBinding;
import com.lanvaria.qzx272294.databinding.ActivityMainBinding;
import com.lanvaria.qzx272294.databinding.ActivityModifyPasswordBinding;
import com.lanvaria.qzx272294.databinding.ActivityRegistBinding;
import com.lanvaria.qzx272294.databinding.ActivitySettingBinding;
import com.lanvaria.qzx272294.databinding.ActivityWebviewBinding;
import com.lanvaria.qzx272294.databinding.DialogUploadPicturesBinding;

/**
 * Layout id -> binding, as the data-binding compiler generates it. DataBindingUtil asks it for
 * every inflated or set layout and for every include found by mapBindings. Each bind() checks the
 * root's "layout/<name>_0" tag and throws on a mismatch; a layout without a binding gives null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Each matching branch builds a new binding. For ActionTopBinding and the login, main,
     * modify-password and register bindings, a second call on the same root throws, because their
     * constructors clear the plain tag that bind checks.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.action_top) {
            // Reached for a standalone title bar and also for the action_top copy that the login,
            // modify-password and register layouts include.
            return ActionTopBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_about_us) {
            return ActivityAboutUsBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_capture) {
            return ActivityCaptureBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_forget_pwd) {
            return ActivityForgetPwdBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_loading) {
            return ActivityLoadingBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_login) {
            return ActivityLoginBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_main) {
            return ActivityMainBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_modify_password) {
            return ActivityModifyPasswordBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_regist) {
            return ActivityRegistBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_setting) {
            return ActivitySettingBinding.bind(view, component);
        } else if (layoutId == R.layout.activity_webview) {
            return ActivityWebviewBinding.bind(view, component);
        } else if (layoutId == R.layout.dialog_upload_pictures) {
            return DialogUploadPicturesBinding.bind(view, component);
        }
        // Reached only when no branch matched, so no tag is read and the view is left as it was.
        return null;
    }
}
