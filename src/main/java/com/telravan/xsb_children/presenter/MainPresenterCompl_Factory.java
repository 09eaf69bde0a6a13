/*
 * Dagger factory that creates a new MainPresenterCompl on each get() call, using the view from its
 * provider. The static create method wraps a provider in this factory.
 */
package com.telravan.xsb_children.presenter;

import com.telravan.xsb_children.interfaces.MainContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenterCompl_Factory implements Factory<MainPresenterCompl> {
  private final Provider<MainContract.IMainView> mainViewProvider;

  public MainPresenterCompl_Factory(Provider<MainContract.IMainView> mainViewProvider) {
    this.mainViewProvider = mainViewProvider;
  }

  @Override
  public MainPresenterCompl get() {
    return new MainPresenterCompl(mainViewProvider.get());
  }

  public static Factory<MainPresenterCompl> create(
      Provider<MainContract.IMainView> mainViewProvider) {
    return new MainPresenterCompl_Factory(mainViewProvider);
  }
}
