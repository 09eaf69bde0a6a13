/*
 * Dagger module for the login screen. It provides the view given to its constructor unchanged, and
 * each getPresenter call builds a new presenter around that view.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.LoginContract;
import com.telravan.xsb_children.presenter.login.LoginPresenterCompl;

import dagger.Provides;

@dagger.Module
public class LoginModule {
    private LoginContract.ILoginView mLoginView;

    public LoginModule(LoginContract.ILoginView loginView) {
        mLoginView = loginView;
    }

    @Provides
    public LoginContract.ILoginView inject(){
        return mLoginView;
    }

    @Provides
    public LoginContract.ILoginPresenter getPresenter(){
        return new LoginPresenterCompl(mLoginView);
    }
}
