/*
 * Builds the forgot-password component. The Builder must receive a non-null ForgetPwdModule before
 * build(). The constructor then wires a presenter provider from that module's factory. After that,
 * getPresenter() delegates to the provider, and Inject leaves the view unchanged.
 */
package com.telravan.xsb_children.interfaces.login;

import com.telravan.xsb_children.module.login.ForgetPwdModule;
import com.telravan.xsb_children.module.login.ForgetPwdModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerForgetPwdContract_ForgetPwdComponent implements ForgetPwdContract.ForgetPwdComponent {
  /**
   * Assigned once in initialize during construction and only read afterwards, by getPresenter.
   */
  private Provider<ForgetPwdContract.IForgetPwdPresenter> getPresenterProvider;

  private DaggerForgetPwdContract_ForgetPwdComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getPresenterProvider =
        ForgetPwdModule_GetPresenterFactory.create(builder.forgetPwdModule);
  }

  @Override
  public void Inject(ForgetPwdContract.IForgetPwdView view) {
    // A no-op members injector, so the view receives no injected fields; the presenter is
    // reachable only through getPresenter.
    MembersInjectors.<ForgetPwdContract.IForgetPwdView>noOp().injectMembers(view);
  }

  @Override
  public ForgetPwdContract.IForgetPwdPresenter getPresenter() {
    return getPresenterProvider.get();
  }

  public static final class Builder {
    private ForgetPwdModule forgetPwdModule;

    private Builder() {}

    public ForgetPwdContract.ForgetPwdComponent build() {
      // The check lives here because the setter may never be called; build() fails fast rather
      // than handing null to the factory.
      if (forgetPwdModule == null) {
        throw new IllegalStateException(ForgetPwdModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerForgetPwdContract_ForgetPwdComponent(this);
    }

    public Builder forgetPwdModule(ForgetPwdModule forgetPwdModule) {
      this.forgetPwdModule = Preconditions.checkNotNull(forgetPwdModule);
      return this;
    }
  }
}
