/*
 * Dagger factory that returns the loading view held by LoadingModule. Each get() gives back the
 * same stored instance, and a null view is rejected with a NullPointerException instead of being
 * returned.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.LoadingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingModule_InjectFactory implements Factory<LoadingContract.ILoadingView> {
  private final LoadingModule module;

  public LoadingModule_InjectFactory(LoadingModule module) {
    this.module = module;
  }

  @Override
  public LoadingContract.ILoadingView get() {
    return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoadingContract.ILoadingView> create(LoadingModule module) {
    return new LoadingModule_InjectFactory(module);
  }
}
