/*
 * Dagger factory that builds a new ModifyPwdPresenterCompl on every get() call, taking the view
 * from the injected provider at that moment rather than when the factory is created.
 */
package com.telravan.xsb_children.presenter;

import com.telravan.xsb_children.interfaces.ModifyPwdContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModifyPwdPresenterCompl_Factory
    implements Factory<ModifyPwdPresenterCompl> {
  private final Provider<ModifyPwdContract.IModifyPwdView> modifyPwdViewProvider;

  public ModifyPwdPresenterCompl_Factory(
      Provider<ModifyPwdContract.IModifyPwdView> modifyPwdViewProvider) {
    this.modifyPwdViewProvider = modifyPwdViewProvider;
  }

  @Override
  public ModifyPwdPresenterCompl get() {
    // Nothing is cached here, so two get() calls give two separate presenters, each bound to
    // whatever view the provider returns at that time.
    return new ModifyPwdPresenterCompl(modifyPwdViewProvider.get());
  }

  public static Factory<ModifyPwdPresenterCompl> create(
      Provider<ModifyPwdContract.IModifyPwdView> modifyPwdViewProvider) {
    return new ModifyPwdPresenterCompl_Factory(modifyPwdViewProvider);
  }
}
