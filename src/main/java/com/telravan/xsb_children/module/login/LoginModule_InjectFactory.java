/*
 * Wraps LoginModule.inject as a Dagger Factory, so each get returns the view held by the module.
 * The static create method builds the wrapper.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModule_InjectFactory implements Factory<LoginContract.ILoginView> {
    private final LoginModule module;

    public LoginModule_InjectFactory(LoginModule module) {
        this.module = module;
    }

    @Override
    public LoginContract.ILoginView get() {
        // A null view in the module makes this throw a NullPointerException with this message.
        return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginContract.ILoginView> create(LoginModule module) {
        return new LoginModule_InjectFactory(module);
    }
}
