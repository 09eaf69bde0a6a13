/*
 * Dagger factory that returns a new ForgetPwdPresenterCompl for every get() call, reading the
 * forgot-password view from the injected provider at that moment so each presenter is tied to the
 * view current when it is made.
 */
package com.telravan.xsb_children.presenter.login;

import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgetPwdPresenterCompl_Factory
    implements Factory<ForgetPwdPresenterCompl> {
  private final Provider<ForgetPwdContract.IForgetPwdView> forgetPwdViewProvider;

  public ForgetPwdPresenterCompl_Factory(
      Provider<ForgetPwdContract.IForgetPwdView> forgetPwdViewProvider) {
    this.forgetPwdViewProvider = forgetPwdViewProvider;
  }

  @Override
  public ForgetPwdPresenterCompl get() {
    // Nothing is cached, so repeated calls give separate presenters with their own countdown and
    // observer.
    return new ForgetPwdPresenterCompl(forgetPwdViewProvider.get());
  }

  public static Factory<ForgetPwdPresenterCompl> create(
      Provider<ForgetPwdContract.IForgetPwdView> forgetPwdViewProvider) {
    return new ForgetPwdPresenterCompl_Factory(forgetPwdViewProvider);
  }
}
