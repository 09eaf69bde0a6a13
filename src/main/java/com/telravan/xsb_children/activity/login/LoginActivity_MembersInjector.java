/*
 * Fills a LoginActivity's presenter field from a Provider, calling get() on each injection.
 * injectMembers throws NullPointerException for a null target, while the static
 * injectMLoginPresenter assigns without that check.
 */
package com.telravan.xsb_children.activity.login;

import com.telravan.xsb_children.interfaces.login.LoginContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginContract.ILoginPresenter> mLoginPresenterProvider;

  public LoginActivity_MembersInjector(
      Provider<LoginContract.ILoginPresenter> mLoginPresenterProvider) {
    this.mLoginPresenterProvider = mLoginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginContract.ILoginPresenter> mLoginPresenterProvider) {
    return new LoginActivity_MembersInjector(mLoginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call replaces whatever presenter the field held with a fresh provider.get() result.
    instance.mLoginPresenter = mLoginPresenterProvider.get();
  }

  public static void injectMLoginPresenter(
      LoginActivity instance, Provider<LoginContract.ILoginPresenter> mLoginPresenterProvider) {
    instance.mLoginPresenter = mLoginPresenterProvider.get();
  }
}
