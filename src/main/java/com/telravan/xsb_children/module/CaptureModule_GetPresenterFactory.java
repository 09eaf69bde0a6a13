/*
 * Dagger factory that supplies the capture presenter by calling CaptureModule.getPresenter on
 * every get(), so each request yields a new presenter. A null result raises a NullPointerException
 * carrying the message below.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.CaptureContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_GetPresenterFactory
    implements Factory<CaptureContract.ICapturePresenter> {
  private final CaptureModule module;

  public CaptureModule_GetPresenterFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public CaptureContract.ICapturePresenter get() {
    return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaptureContract.ICapturePresenter> create(CaptureModule module) {
    return new CaptureModule_GetPresenterFactory(module);
  }
}
