/*
 * Dagger factory that makes a fresh SettingPresenterCompl on each get() call, fetching the
 * settings view from the injected provider each time instead of once when the factory is created.
 */
package com.telravan.xsb_children.presenter;

import com.telravan.xsb_children.interfaces.SettingContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPresenterCompl_Factory
    implements Factory<SettingPresenterCompl> {
  private final Provider<SettingContract.ISettingView> settingViewProvider;

  public SettingPresenterCompl_Factory(
      Provider<SettingContract.ISettingView> settingViewProvider) {
    this.settingViewProvider = settingViewProvider;
  }

  @Override
  public SettingPresenterCompl get() {
    // No instance is kept, so each call gives a separate presenter.
    return new SettingPresenterCompl(settingViewProvider.get());
  }

  public static Factory<SettingPresenterCompl> create(
      Provider<SettingContract.ISettingView> settingViewProvider) {
    return new SettingPresenterCompl_Factory(settingViewProvider);
  }
}
