/*
 * Fills LoadingActivity's package-visible mILoadingPresenter from a Provider, either through an
 * injector instance or through the static helper. Each call takes a fresh get(), so whether the
 * presenter is shared depends on the Provider.
 */
package com.telravan.xsb_children.activity;

import com.telravan.xsb_children.interfaces.LoadingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<LoadingContract.ILoadingPresenter> mILoadingPresenterProvider;

  public LoadingActivity_MembersInjector(
      Provider<LoadingContract.ILoadingPresenter> mILoadingPresenterProvider) {
    this.mILoadingPresenterProvider = mILoadingPresenterProvider;
  }

  public static MembersInjector<LoadingActivity> create(
      Provider<LoadingContract.ILoadingPresenter> mILoadingPresenterProvider) {
    return new LoadingActivity_MembersInjector(mILoadingPresenterProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    // A null target fails fast with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILoadingPresenter = mILoadingPresenterProvider.get();
  }

  public static void injectMILoadingPresenter(
      LoadingActivity instance,
      Provider<LoadingContract.ILoadingPresenter> mILoadingPresenterProvider) {
    instance.mILoadingPresenter = mILoadingPresenterProvider.get();
  }
}
