/*
 * Dagger factory that returns the settings view held by SettingModule. Every get() gives the same
 * stored instance and throws a NullPointerException when that instance is null.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.SettingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_InjectFactory implements Factory<SettingContract.ISettingView> {
  private final SettingModule module;

  public SettingModule_InjectFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public SettingContract.ISettingView get() {
    return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingContract.ISettingView> create(SettingModule module) {
    return new SettingModule_InjectFactory(module);
  }
}
