/*
 * Wraps LoginModule.getPresenter as a Dagger Factory, so each get asks the module again. The
 * static create method builds the wrapper around a module.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_GetPresenterFactory implements Factory<LoginContract.ILoginPresenter> {
    private final LoginModule module;

    public LoginModule_GetPresenterFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public LoginContract.ILoginPresenter get() {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null.
        return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginContract.ILoginPresenter> create(LoginModule module) {
        return new LoginModule_GetPresenterFactory(module);
    }
}
