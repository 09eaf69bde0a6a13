/*
 * Produces the settings screen's component from a SettingModule and serves its presenter. The
 * required sequence is builder(), settingModule(module) and build(). The constructor runs
 * initialize, which creates a presenter provider from the module's factory. getPresenter answers
 * through that provider, and Inject leaves the view untouched.
 */
package com.telravan.xsb_children.interfaces;

import com.telravan.xsb_children.module.SettingModule;
import com.telravan.xsb_children.module.SettingModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSettingContract_SettingComponent implements SettingContract.SettingComponent {
    private Provider<SettingContract.ISettingPresenter> getPresenterProvider;

    private DaggerSettingContract_SettingComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Invoked once by the constructor; the module it reads was null-checked by build() beforehand.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getPresenterProvider =
                SettingModule_GetPresenterFactory.create(builder.settingModule);
    }

    @Override
    public void Inject(SettingContract.ISettingView iSettingView) {
        MembersInjectors.<SettingContract.ISettingView>noOp().injectMembers(iSettingView);
    }

    @Override
    public SettingContract.ISettingPresenter getPresenter() {
        // Goes through the provider stored by initialize; the component holds no other state.
        return getPresenterProvider.get();
    }

    public static final class Builder {
        private SettingModule settingModule;

        private Builder() {
        }

        public SettingContract.SettingComponent build() {
            if (settingModule == null) {
                throw new IllegalStateException(SettingModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerSettingContract_SettingComponent(this);
        }


        /**
         * Null is rejected by Preconditions.checkNotNull; calling this twice keeps only the last
         * module given.
         */
        public Builder settingModule(SettingModule settingModule) {
            this.settingModule = Preconditions.checkNotNull(settingModule);
            return this;
        }

    }
}
