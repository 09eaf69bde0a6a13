/*
 * Builds the login component. A Builder takes a required LoginModule, and build() refuses to
 * proceed without it. The constructor wires a presenter provider from the module's factory, which
 * getPresenter() then queries on each call.
 */
package com.telravan.xsb_children.interfaces.login;

import com.telravan.xsb_children.module.login.LoginModule;
import com.telravan.xsb_children.module.login.LoginModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginContract_LoginComponent implements LoginContract.LoginComponent {
  /**
   * Set once while constructing and never reassigned; getPresenter delegates here.
   */
  private Provider<LoginContract.ILoginPresenter> getPresenterProvider;

  private DaggerLoginContract_LoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getPresenterProvider =
        LoginModule_GetPresenterFactory.create(builder.loginModule);
  }

  @Override
  public void Inject(LoginContract.ILoginView view) {
    // Performs no injection on the view; the presenter comes only from getPresenter.
    MembersInjectors.<LoginContract.ILoginView>noOp().injectMembers(view);
  }

  @Override
  public LoginContract.ILoginPresenter getPresenter() {
    return getPresenterProvider.get();
  }

  public static final class Builder {
    private LoginModule loginModule;

    private Builder() {}

    public LoginContract.LoginComponent build() {
      // Catches a builder whose loginModule setter was never called, before the factory would see
      // null.
      if (loginModule == null) {
        throw new IllegalStateException(LoginModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginContract_LoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      // A null module is rejected at set time, so build() only has to handle the never-set case.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }
  }
}
