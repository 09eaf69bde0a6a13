/*
 * Wires the password-change screen's presenter from a ModifyPwdModule. A caller goes through
 * builder(), supplies the module with modifyPwdModule, and calls build(). Construction runs
 * initialize, which turns the module's presenter factory into a provider. That provider is the
 * component's single field, and getPresenter reads from it.
 */
package com.telravan.xsb_children.interfaces;

import com.telravan.xsb_children.module.ModifyPwdModule;
import com.telravan.xsb_children.module.ModifyPwdModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerModifyPwdContract_ModifyPwdComponent implements ModifyPwdContract.ModifyPwdComponent {
    private Provider<ModifyPwdContract.IModifyPwdPresenter> getPresenterProvider;

    private DaggerModifyPwdContract_ModifyPwdComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Stores the provider that getPresenter depends on; it runs exactly once per component, from
     * the constructor.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getPresenterProvider =
                ModifyPwdModule_GetPresenterFactory.create(builder.modifyPwdModule);
    }

    @Override
    public void Inject(ModifyPwdContract.IModifyPwdView iModifyPwdView) {
        // Injection is a no-op: the view passed in is left unchanged, so the presenter must be
        // fetched explicitly.
        MembersInjectors.<ModifyPwdContract.IModifyPwdView>noOp().injectMembers(iModifyPwdView);
    }

    @Override
    public ModifyPwdContract.IModifyPwdPresenter getPresenter() {
        return getPresenterProvider.get();
    }

    public static final class Builder {
        private ModifyPwdModule modifyPwdModule;

        private Builder() {
        }

        /**
         * A Builder whose module was never set fails here with IllegalStateException naming the
         * missing module class.
         */
        public ModifyPwdContract.ModifyPwdComponent build() {
            if (modifyPwdModule == null) {
                throw new IllegalStateException(ModifyPwdModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerModifyPwdContract_ModifyPwdComponent(this);
        }


        public Builder modifyPwdModule(ModifyPwdModule modifyPwdModule) {
            this.modifyPwdModule = Preconditions.checkNotNull(modifyPwdModule);
            return this;
        }

    }
}
