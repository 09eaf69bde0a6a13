/*
 * Dagger factory that returns the main view stored in MainModule. Every get() yields that same
 * instance and throws a NullPointerException if it is null.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_InjectFactory implements Factory<MainContract.IMainView> {
  private final MainModule module;

  public MainModule_InjectFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public MainContract.IMainView get() {
    return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainContract.IMainView> create(MainModule module) {
    return new MainModule_InjectFactory(module);
  }
}
