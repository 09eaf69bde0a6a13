/*
 * Dagger factory for CapturePresenterCompl. Each get builds a new presenter from the view the
 * provider supplies, and create wraps a provider.
 */
package com.telravan.xsb_children.presenter;

import com.telravan.xsb_children.interfaces.CaptureContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CapturePresenterCompl_Factory implements Factory<CapturePresenterCompl> {
    private final Provider<CaptureContract.ICaptureView> captureViewProvider;

    public CapturePresenterCompl_Factory(Provider<CaptureContract.ICaptureView> captureViewProvider) {
        this.captureViewProvider = captureViewProvider;
    }

    @Override
    public CapturePresenterCompl get() {
        // The view provider is asked again on every get, and the constructor also builds the
        // presenter's model from that view.
        return new CapturePresenterCompl(captureViewProvider.get());
    }

    public static Factory<CapturePresenterCompl> create(Provider<CaptureContract.ICaptureView> captureViewProvider) {
        return new CapturePresenterCompl_Factory(captureViewProvider);
    }
}
