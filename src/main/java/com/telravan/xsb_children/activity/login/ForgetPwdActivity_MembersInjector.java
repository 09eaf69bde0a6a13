/*
 * Sets the presenter field of a ForgetPwdActivity from a Provider, taking a fresh provider.get()
 * result on each injection. injectMembers rejects a null target with NullPointerException, while
 * the static helper makes the same assignment without that check.
 */
package com.telravan.xsb_children.activity.login;

import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPwdActivity_MembersInjector implements MembersInjector<ForgetPwdActivity> {
  /**
   * Queried on every injection rather than once at construction.
   */
  private final Provider<ForgetPwdContract.IForgetPwdPresenter> mForgetPwdPresenterProvider;

  public ForgetPwdActivity_MembersInjector(
      Provider<ForgetPwdContract.IForgetPwdPresenter> mForgetPwdPresenterProvider) {
    this.mForgetPwdPresenterProvider = mForgetPwdPresenterProvider;
  }

  public static MembersInjector<ForgetPwdActivity> create(
      Provider<ForgetPwdContract.IForgetPwdPresenter> mForgetPwdPresenterProvider) {
    return new ForgetPwdActivity_MembersInjector(mForgetPwdPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mForgetPwdPresenter = mForgetPwdPresenterProvider.get();
  }

  public static void injectMForgetPwdPresenter(
      ForgetPwdActivity instance,
      Provider<ForgetPwdContract.IForgetPwdPresenter> mForgetPwdPresenterProvider) {
    // No explicit check here, so a null instance fails at the field access itself.
    instance.mForgetPwdPresenter = mForgetPwdPresenterProvider.get();
  }
}
