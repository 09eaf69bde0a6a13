/*
 * Dagger module for the loading screen: it stores the view from its constructor and provides both
 * that view and a LoadingPresenterCompl wrapped around it.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.LoadingContract;
import com.telravan.xsb_children.presenter.LoadingPresenterCompl;

import dagger.Provides;

@dagger.Module
public class LoadingModule {

    private LoadingContract.ILoadingView mLoadingView;

    public LoadingModule(LoadingContract.ILoadingView mLoadingView) {
        this.mLoadingView = mLoadingView;
    }

    @Provides
    public LoadingContract.ILoadingView inject() {
        return mLoadingView;
    }

    @Provides
    public LoadingContract.ILoadingPresenter getPresenter() {
        // Builds a new presenter on every call, sharing the stored view.
        return new LoadingPresenterCompl(mLoadingView);
    }
}
