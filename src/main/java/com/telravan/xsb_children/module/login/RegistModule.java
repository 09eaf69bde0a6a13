/*
 * Dagger module for the registration screen. It provides the view given to its constructor
 * unchanged, and each getPresenter call builds a new presenter around that same view.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.RegistContract;
import com.telravan.xsb_children.presenter.login.RegistPresenterCompl;

import dagger.Provides;

@dagger.Module
public class RegistModule {
    private RegistContract.IRegistView mRegistView;


    public RegistModule(RegistContract.IRegistView registView) {
        mRegistView = registView;
    }

    @Provides
    public RegistContract.IRegistView inject(){
        return mRegistView;
    }

    @Provides
    public RegistContract.IRegistPresenter getPresenter(){
        return new RegistPresenterCompl(mRegistView);
    }
}
