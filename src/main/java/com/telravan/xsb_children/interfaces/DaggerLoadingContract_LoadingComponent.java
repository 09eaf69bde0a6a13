/*
 * Assembles the loading screen's component around a LoadingModule and exposes its presenter.
 * Obtain a Builder, give it the module, then build(). The constructor then creates the one
 * presenter provider that getPresenter forwards to, while Inject changes nothing on the view it
 * receives.
 */
package com.telravan.xsb_children.interfaces;

import com.telravan.xsb_children.module.LoadingModule;
import com.telravan.xsb_children.module.LoadingModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoadingContract_LoadingComponent implements LoadingContract.LoadingComponent {
    private Provider<LoadingContract.ILoadingPresenter> getPresenterProvider;

    private DaggerLoadingContract_LoadingComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Called only from the private constructor, after build() has checked that loadingModule is
     * set.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getPresenterProvider =
                LoadingModule_GetPresenterFactory.create(builder.loadingModule);
    }

    @Override
    public void Inject(LoadingContract.ILoadingView iLoadingView) {
        MembersInjectors.<LoadingContract.ILoadingView>noOp().injectMembers(iLoadingView);
    }

    @Override
    public LoadingContract.ILoadingPresenter getPresenter() {
        // Each call delegates to the provider made in initialize, so this works only on a
        // component that came from build().
        return getPresenterProvider.get();
    }

    public static final class Builder {
        private LoadingModule loadingModule;

        private Builder() {
        }

        public LoadingContract.LoadingComponent build() {
            if (loadingModule == null) {
                throw new IllegalStateException(LoadingModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerLoadingContract_LoadingComponent(this);
        }


        /**
         * Preconditions.checkNotNull rejects a null module at once, before build() is ever
         * reached.
         */
        public Builder loadingModule(LoadingModule loadingModule) {
            this.loadingModule = Preconditions.checkNotNull(loadingModule);
            return this;
        }

    }
}
