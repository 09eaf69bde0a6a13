/*
 * Dagger factory for the loading presenter. Every get() delegates to LoadingModule.getPresenter
 * and so returns a new object. If that method returns null, Preconditions.checkNotNull throws a
 * NullPointerException with the message below.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.LoadingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingModule_GetPresenterFactory
    implements Factory<LoadingContract.ILoadingPresenter> {
  private final LoadingModule module;

  public LoadingModule_GetPresenterFactory(LoadingModule module) {
    this.module = module;
  }

  @Override
  public LoadingContract.ILoadingPresenter get() {
    return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoadingContract.ILoadingPresenter> create(LoadingModule module) {
    return new LoadingModule_GetPresenterFactory(module);
  }
}
