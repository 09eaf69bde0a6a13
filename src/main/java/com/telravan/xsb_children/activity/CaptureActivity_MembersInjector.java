/*
 * Fills CaptureActivity's package-visible mCapturePresenter from a Provider, either through an
 * injector instance or through the static one-off helper. Each injection takes a fresh get(), so
 * whether instances share one presenter depends on the Provider.
 */
package com.telravan.xsb_children.activity;

import com.telravan.xsb_children.interfaces.CaptureContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptureActivity_MembersInjector implements MembersInjector<CaptureActivity> {
  private final Provider<CaptureContract.ICapturePresenter> mCapturePresenterProvider;

  public CaptureActivity_MembersInjector(
      Provider<CaptureContract.ICapturePresenter> mCapturePresenterProvider) {
    this.mCapturePresenterProvider = mCapturePresenterProvider;
  }

  public static MembersInjector<CaptureActivity> create(
      Provider<CaptureContract.ICapturePresenter> mCapturePresenterProvider) {
    return new CaptureActivity_MembersInjector(mCapturePresenterProvider);
  }

  @Override
  public void injectMembers(CaptureActivity instance) {
    // A null target fails fast with a NullPointerException before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCapturePresenter = mCapturePresenterProvider.get();
  }

  public static void injectMCapturePresenter(
      CaptureActivity instance,
      Provider<CaptureContract.ICapturePresenter> mCapturePresenterProvider) {
    instance.mCapturePresenter = mCapturePresenterProvider.get();
  }
}
