/*
 * Dagger factory for the settings presenter. Each get() calls SettingModule.getPresenter and
 * therefore returns a new presenter. A null return raises a NullPointerException with the message
 * shown below.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.SettingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingModule_GetPresenterFactory
    implements Factory<SettingContract.ISettingPresenter> {
  private final SettingModule module;

  public SettingModule_GetPresenterFactory(SettingModule module) {
    this.module = module;
  }

  @Override
  public SettingContract.ISettingPresenter get() {
    return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingContract.ISettingPresenter> create(SettingModule module) {
    return new SettingModule_GetPresenterFactory(module);
  }
}
