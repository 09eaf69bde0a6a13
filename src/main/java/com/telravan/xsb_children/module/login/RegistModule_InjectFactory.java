/*
 * Wraps RegistModule.inject as a Dagger Factory, so each get returns the view held by the module.
 * The static create method builds the wrapper around one.
 */
package com.telravan.xsb_children.module.login;

import com.telravan.xsb_children.interfaces.login.RegistContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistModule_InjectFactory implements Factory<RegistContract.IRegistView> {
    private final RegistModule module;

    public RegistModule_InjectFactory(RegistModule module) {
        this.module = module;
    }

    @Override
    public RegistContract.IRegistView get() {
        // A null view stored in the module surfaces here as a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.inject(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RegistContract.IRegistView> create(RegistModule module) {
        return new RegistModule_InjectFactory(module);
    }
}
