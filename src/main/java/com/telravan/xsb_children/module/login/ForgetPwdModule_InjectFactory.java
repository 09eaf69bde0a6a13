/*
 * Wraps ForgetPwdModule.inject as a Dagger Factory, so each get hands back the view stored in the
 * module. The static create method builds the wrapper around a module.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgetPwdModule_InjectFactory implements Factory<ForgetPwdContract.IForgetPwdView> {
    private final ForgetPwdModule module;

    public ForgetPwdModule_InjectFactory(ForgetPwdModule module) {
        this.module = module;
    }

    @Override
    public ForgetPwdContract.IForgetPwdView get() {
        // A null view stored in the module surfaces here as a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ForgetPwdContract.IForgetPwdView> create(ForgetPwdModule module) {
        return new ForgetPwdModule_InjectFactory(module);
    }
}
