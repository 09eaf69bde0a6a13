/*
 * Builds the main screen's dependency graph from one MainModule. The builder checks that a module
 * was given, and the constructor turns it into a presenter provider through the module's factory.
 * getPresenter reads from that provider. Inject has no fields to fill.
 */
package com.telravan.xsb_children.interfaces;

import com.telravan.xsb_children.module.MainModule;
import com.telravan.xsb_children.module.MainModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component for the main screen. It can only be created through builder() with a MainModule set.
 */
public final class DaggerMainContract_MainComponent implements MainContract.MainComponent {
    private Provider<MainContract.IMainPresenter> getPresenterProvider;

    /**
     * Reachable only from Builder.build, which has already checked the module.
     */
    private DaggerMainContract_MainComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The provider wraps the module, so later get calls go through MainModule.
        this.getPresenterProvider =
                MainModule_GetPresenterFactory.create(builder.mainModule);
    }

    @Override
    public void Inject(MainContract.IMainView view) {
        // The view type declares no injected members, so this does nothing to the view.
        MembersInjectors.<MainContract.IMainView>noOp().injectMembers(view);
    }

    @Override
    public MainContract.IMainPresenter getPresenter() {
        // Not cached: each call asks MainModule for a new presenter.
        return getPresenterProvider.get();
    }

    public static final class Builder {
        private MainModule mainModule;

        private Builder() {
        }

        public MainContract.MainComponent build() {
            // A builder whose mainModule was never called fails here with the module's class name.
            if (mainModule == null) {
                throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerMainContract_MainComponent(this);
        }

        public Builder mainModule(MainModule mainModule) {
            // Passing null throws at once, so build never sees a null module.
            this.mainModule = Preconditions.checkNotNull(mainModule);
            return this;
        }

    }
}
