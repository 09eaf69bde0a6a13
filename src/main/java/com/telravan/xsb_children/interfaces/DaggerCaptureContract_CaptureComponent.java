/*
 * Builds the capture screen's dependency container from a CaptureModule and hands out its
 * presenter. The call order is builder(), then captureModule(module), then build(). The
 * constructor runs initialize once, which wraps the module's presenter factory in a provider, and
 * that provider is the only state getPresenter reads.
 */
package com.telravan.xsb_children.interfaces;

import com.telravan.xsb_children.module.CaptureModule;
import com.telravan.xsb_children.module.CaptureModule_GetPresenterFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCaptureContract_CaptureComponent implements CaptureContract.CaptureComponent {
    private Provider<CaptureContract.ICapturePresenter> getPresenterProvider;

    private DaggerCaptureContract_CaptureComponent(Builder builder) {

        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once from the constructor; builder.captureModule is non-null here because build()
     * refused to go on without it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.getPresenterProvider =
                CaptureModule_GetPresenterFactory.create(builder.captureModule);
    }

    @Override
    public void Inject(CaptureContract.ICaptureView iCaptureView) {
        // Passes the view to a no-op members injector, so no fields are set on it; the view gets
        // its presenter through getPresenter.
        MembersInjectors.<CaptureContract.ICaptureView>noOp().injectMembers(iCaptureView);
    }

    @Override
    public CaptureContract.ICapturePresenter getPresenter() {
        return getPresenterProvider.get();
    }

    public static final class Builder {
        private CaptureModule captureModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if captureModule was never called, so every built component
         * holds a module.
         */
        public CaptureContract.CaptureComponent build() {
            if (captureModule == null) {
                throw new IllegalStateException(CaptureModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerCaptureContract_CaptureComponent(this);
        }


        public Builder captureModule(CaptureModule captureModule) {
            this.captureModule = Preconditions.checkNotNull(captureModule);
            return this;
        }

    }
}
