/*
 * Dagger factory that builds a LoadingPresenterCompl from the view its provider supplies. Each
 * get() call asks the provider and creates a new presenter, and the static create method wraps a
 * provider in this factory.
 */
package com.telravan.xsb_children.presenter;

import com.telravan.xsb_children.interfaces.LoadingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingPresenterCompl_Factory implements Factory<LoadingPresenterCompl> {
  private final Provider<LoadingContract.ILoadingView> mainViewProvider;

  public LoadingPresenterCompl_Factory(Provider<LoadingContract.ILoadingView> mainViewProvider) {
    this.mainViewProvider = mainViewProvider;
  }

  @Override
  public LoadingPresenterCompl get() {
    return new LoadingPresenterCompl(mainViewProvider.get());
  }

  public static Factory<LoadingPresenterCompl> create(
      Provider<LoadingContract.ILoadingView> mainViewProvider) {
    return new LoadingPresenterCompl_Factory(mainViewProvider);
  }
}
