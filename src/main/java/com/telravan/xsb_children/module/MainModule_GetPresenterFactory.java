/*
 * Dagger factory for the main presenter. Each get() calls MainModule.getPresenter and so yields a
 * new instance, and a null result raises a NullPointerException with the message below.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_GetPresenterFactory implements Factory<MainContract.IMainPresenter> {
  private final MainModule module;

  public MainModule_GetPresenterFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MainContract.IMainPresenter get() {
    return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainContract.IMainPresenter> create(MainModule module) {
    return new MainModule_GetPresenterFactory(module);
  }
}
