/*
 * Dagger module for the settings screen: it stores the view from its constructor and provides both
 * that view and a SettingPresenterCompl wired to it.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.SettingContract;
import com.telravan.xsb_children.presenter.SettingPresenterCompl;

import dagger.Provides;

@dagger.Module
public class SettingModule {

    private SettingContract.ISettingView mSettingView;

    public SettingModule(SettingContract.ISettingView settingView) {
        mSettingView = settingView;
    }

    @Provides
    public SettingContract.ISettingView inject() {
        return mSettingView;
    }

    @Provides
    public SettingContract.ISettingPresenter getPresenter() {
        // A new presenter is built on each call and is never reused.
        return new SettingPresenterCompl(mSettingView);
    }
}
