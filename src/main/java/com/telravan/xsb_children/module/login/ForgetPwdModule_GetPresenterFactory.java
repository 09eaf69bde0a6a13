/*
 * Wraps ForgetPwdModule.getPresenter as a Dagger Factory, so each get asks the module for a
 * presenter again. The static create method is the way to build the wrapper around a module.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgetPwdModule_GetPresenterFactory implements Factory<ForgetPwdContract.IForgetPwdPresenter> {
    private final ForgetPwdModule module;

    public ForgetPwdModule_GetPresenterFactory(ForgetPwdModule module) {
        this.module = module;
    }

    @Override
    public ForgetPwdContract.IForgetPwdPresenter get() {
        // checkNotNull throws a NullPointerException carrying this message if the module returns
        // null.
        return Preconditions.checkNotNull(module.getPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ForgetPwdContract.IForgetPwdPresenter> create(ForgetPwdModule module) {
        return new ForgetPwdModule_GetPresenterFactory(module);
    }
}
