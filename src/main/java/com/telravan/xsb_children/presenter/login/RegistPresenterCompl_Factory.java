/*
 * Builds RegistPresenterCompl instances for dependency injection by taking the view from a
 * provider and calling the @Inject constructor. Each get() returns a new presenter.
 */
package com.telravan.xsb_children.presenter.login;

import com.telravan.xsb_children.interfaces.login.RegistContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistPresenterCompl_Factory implements Factory<RegistPresenterCompl> {
  private final Provider<RegistContract.IRegistView> registViewProvider;

  public RegistPresenterCompl_Factory(Provider<RegistContract.IRegistView> registViewProvider) {
    this.registViewProvider = registViewProvider;
  }

  @Override
  public RegistPresenterCompl get() {
    // No caching: each call fetches a view from the provider and constructs a new presenter around
    // it.
    return new RegistPresenterCompl(registViewProvider.get());
  }

  /**
   * Static entry point that wraps the view provider in a new factory.
   */
  public static Factory<RegistPresenterCompl> create(Provider<RegistContract.IRegistView> registViewProvider) {
    return new RegistPresenterCompl_Factory(registViewProvider);
  }
}
