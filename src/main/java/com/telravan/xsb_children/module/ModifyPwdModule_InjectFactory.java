/*
 * Dagger factory that returns the password-change view stored in ModifyPwdModule. Each get() hands
 * back that same instance, and Preconditions.checkNotNull throws a NullPointerException if it is
 * null.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.ModifyPwdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModifyPwdModule_InjectFactory implements Factory<ModifyPwdContract.IModifyPwdView> {
  private final ModifyPwdModule module;

  public ModifyPwdModule_InjectFactory(ModifyPwdModule module) {
    this.module = module;
  }

  @Override
  public ModifyPwdContract.IModifyPwdView get() {
    return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModifyPwdContract.IModifyPwdView> create(ModifyPwdModule module) {
    return new ModifyPwdModule_InjectFactory(module);
  }
}
