/*
 * Dagger module for the main screen: it keeps the view from its constructor and provides both that
 * view and a MainPresenterCompl attached to it.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.MainContract;
import com.telravan.xsb_children.presenter.MainPresenterCompl;

import dagger.Provides;

@dagger.Module
public class MainModule {

    private MainContract.IMainView mMainView;

    public MainModule(MainContract.IMainView mainView) {
        mMainView = mainView;
    }

    @Provides
    public MainContract.IMainView inject() {
        return mMainView;
    }

    @Provides
    public MainContract.IMainPresenter getPresenter() {
        // Builds a new presenter on each call, always built on the same stored view.
        return new MainPresenterCompl(mMainView);
    }
}
