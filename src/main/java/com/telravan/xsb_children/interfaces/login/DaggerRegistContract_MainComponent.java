/*
 * Builds the registration component. The Builder must be given a RegistModule, and build() throws
 * IllegalStateException if it is absent. The constructor turns that module's factory into a
 * provider that serves every getPresenter() call; Inject changes nothing on the view.
 */
package com.telravan.xsb_children.interfaces.login;

import com.telravan.xsb_children.module.login.RegistModule;
import com.telravan.xsb_children.module.login.RegistModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerRegistContract_MainComponent implements RegistContract.MainComponent {
  /**
   * Filled in by initialize from the builder's module; read only by getPresenter.
   */
  private Provider<RegistContract.IRegistPresenter> getPresenterProvider;

  private DaggerRegistContract_MainComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getPresenterProvider =
        RegistModule_GetPresenterFactory.create(builder.registModule);
  }

  @Override
  public void Inject(RegistContract.IRegistView view) {
    // No-op injector: the view's fields are left as they are.
    MembersInjectors.<RegistContract.IRegistView>noOp().injectMembers(view);
  }

  @Override
  public RegistContract.IRegistPresenter getPresenter() {
    return getPresenterProvider.get();
  }

  public static final class Builder {
    private RegistModule registModule;

    private Builder() {}

    public RegistContract.MainComponent build() {
      // The setter already rejects null, so reaching here means registModule was never set at all.
      if (registModule == null) {
        throw new IllegalStateException(RegistModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegistContract_MainComponent(this);
    }

    public Builder registModule(RegistModule registModule) {
      this.registModule = Preconditions.checkNotNull(registModule);
      return this;
    }
  }
}
