/*
 * Dagger module for the capture screen: it keeps the view it was constructed with and provides
 * both that view and a CapturePresenterCompl built around it.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.CaptureContract;
import com.telravan.xsb_children.presenter.CapturePresenterCompl;

import dagger.Provides;

@dagger.Module
public class CaptureModule {

    private CaptureContract.ICaptureView mCaptureView;

    public CaptureModule(CaptureContract.ICaptureView mCaptureView) {
        this.mCaptureView = mCaptureView;
    }

    @Provides
    public CaptureContract.ICaptureView inject() {
        return mCaptureView;
    }

    @Provides
    public CaptureContract.ICapturePresenter getPresenter() {
        // Each call builds a new presenter, because nothing here caches the instance.
        return new CapturePresenterCompl(mCaptureView);
    }
}
