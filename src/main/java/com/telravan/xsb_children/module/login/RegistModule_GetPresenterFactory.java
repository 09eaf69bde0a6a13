/*
 * Wraps RegistModule.getPresenter as a Dagger Factory, so each get asks the module for a presenter
 * again. The static create method builds the wrapper around a module.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.RegistContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistModule_GetPresenterFactory implements Factory<RegistContract.IRegistPresenter> {
    private final RegistModule module;

    public RegistModule_GetPresenterFactory(RegistModule module) {
        this.module = module;
    }

    @Override
    public RegistContract.IRegistPresenter get() {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RegistContract.IRegistPresenter> create(RegistModule module) {
        return new RegistModule_GetPresenterFactory(module);
    }
}
