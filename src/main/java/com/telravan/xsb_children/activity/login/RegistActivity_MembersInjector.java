/*
 * Dagger members injector for RegistActivity: it holds a provider of the registration presenter
 * and, in injectMembers or the static injectMRegistPresenter, writes one provider.get() result
 * straight into the activity's package-visible mRegistPresenter field.
 */
package com.telravan.xsb_children.activity.login;

import com.telravan.xsb_children.interfaces.login.RegistContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistActivity_MembersInjector implements MembersInjector<RegistActivity> {
  private final Provider<RegistContract.IRegistPresenter> mRegistPresenterProvider;

  public RegistActivity_MembersInjector(Provider<RegistContract.IRegistPresenter> mRegistPresenterProvider) {
    this.mRegistPresenterProvider = mRegistPresenterProvider;
  }

  public static MembersInjector<RegistActivity> create(
      Provider<RegistContract.IRegistPresenter> mRegistPresenterProvider) {
    return new RegistActivity_MembersInjector(mRegistPresenterProvider);
  }

  @Override
  public void injectMembers(RegistActivity instance) {
    // Null instances are rejected with an explicit NullPointerException before the provider is
    // asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRegistPresenter = mRegistPresenterProvider.get();
  }

  public static void injectMRegistPresenter(
      RegistActivity instance, Provider<RegistContract.IRegistPresenter> mRegistPresenterProvider) {
    instance.mRegistPresenter = mRegistPresenterProvider.get();
  }
}
