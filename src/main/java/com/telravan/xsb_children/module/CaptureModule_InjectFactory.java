/*
 * Dagger factory that hands out the capture view held by CaptureModule. Each get() returns the
 * same instance the module was built with, and throws a NullPointerException if that instance is
 * null.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.CaptureContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CaptureModule_InjectFactory implements Factory<CaptureContract.ICaptureView> {
  private final CaptureModule module;

  public CaptureModule_InjectFactory(CaptureModule module) {
    this.module = module;
  }

  @Override
  public CaptureContract.ICaptureView get() {
    return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaptureContract.ICaptureView> create(CaptureModule module) {
    return new CaptureModule_InjectFactory(module);
  }
}
