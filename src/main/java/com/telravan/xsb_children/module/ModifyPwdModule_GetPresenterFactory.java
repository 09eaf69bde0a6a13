/*
 * Dagger factory for the password-change presenter. Each get() delegates to
 * ModifyPwdModule.getPresenter, which creates a new presenter per call. A null return is turned
 * into a NullPointerException carrying the message below.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.ModifyPwdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModifyPwdModule_GetPresenterFactory
    implements Factory<ModifyPwdContract.IModifyPwdPresenter> {
  private final ModifyPwdModule module;

  public ModifyPwdModule_GetPresenterFactory(ModifyPwdModule module) {
    this.module = module;
  }

  @Override
  public ModifyPwdContract.IModifyPwdPresenter get() {
    return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModifyPwdContract.IModifyPwdPresenter> create(ModifyPwdModule module) {
    return new ModifyPwdModule_GetPresenterFactory(module);
  }
}
