/*
 * Dagger module for the forgot-password screen. It keeps the view passed to its constructor and
 * provides it unchanged, and each call to getPresenter builds a new presenter around that same
 * view.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;
import com.telravan.xsb_children.presenter.login.ForgetPwdPresenterCompl;

import dagger.Provides;

@dagger.Module
public class ForgetPwdModule {
    private ForgetPwdContract.IForgetPwdView mForgetPwdView;

    public ForgetPwdModule(ForgetPwdContract.IForgetPwdView forgetPwdView) {
        mForgetPwdView = forgetPwdView;
    }

    @Provides
    public ForgetPwdContract.IForgetPwdView inject(){
        return mForgetPwdView;
    }

    @Provides
    public ForgetPwdContract.IForgetPwdPresenter getPresenter(){
        return new ForgetPwdPresenterCompl(mForgetPwdView);
    }
}
