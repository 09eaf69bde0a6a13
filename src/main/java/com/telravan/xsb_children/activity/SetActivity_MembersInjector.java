/*
 * Sets SetActivity's presenter field from a Provider, calling get() once per injection.
 */
package com.telravan.xsb_children.activity;

import com.telravan.xsb_children.interfaces.SettingContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetActivity_MembersInjector implements MembersInjector<SetActivity> {
    private final Provider<SettingContract.ISettingPresenter> mSettingPresenterProvider;

    public SetActivity_MembersInjector(Provider<SettingContract.ISettingPresenter> mSettingPresenterProvider) {
        this.mSettingPresenterProvider = mSettingPresenterProvider;
    }

    public static MembersInjector<SetActivity> create(Provider<SettingContract.ISettingPresenter> mSettingPresenterProvider) {
        return new SetActivity_MembersInjector(mSettingPresenterProvider);
    }

    @Override
    public void injectMembers(SetActivity instance) {
        // A null target is rejected with a NullPointerException before any assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mSettingPresenter = mSettingPresenterProvider.get();
        }
    }

    /**
     * Static form of the same assignment, with no null check.
     */
    public static void injectMSettingPresenter(SetActivity instance, Provider<SettingContract.ISettingPresenter> mSettingPresenterProvider) {
        instance.mSettingPresenter = mSettingPresenterProvider.get();
    }
}
