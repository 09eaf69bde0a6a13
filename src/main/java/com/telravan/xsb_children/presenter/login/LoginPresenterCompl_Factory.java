/*
 * Builds LoginPresenterCompl instances for dependency injection by taking the view from a provider
 * and calling the @Inject constructor. Each get() returns a new presenter.
 */
package com.telravan.xsb_children.presenter.login;

import com.telravan.xsb_children.interfaces.login.LoginContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterCompl_Factory implements Factory<LoginPresenterCompl> {
  private final Provider<LoginContract.ILoginView> loginViewProvider;

  public LoginPresenterCompl_Factory(Provider<LoginContract.ILoginView> loginViewProvider) {
    this.loginViewProvider = loginViewProvider;
  }

  @Override
  public LoginPresenterCompl get() {
    // No caching: every call asks the provider for a view and builds a fresh presenter.
    return new LoginPresenterCompl(loginViewProvider.get());
  }

  /**
   * Static entry point that wraps the view provider in a new factory.
   */
  public static Factory<LoginPresenterCompl> create(Provider<LoginContract.ILoginView> loginViewProvider) {
    return new LoginPresenterCompl_Factory(loginViewProvider);
  }
}
