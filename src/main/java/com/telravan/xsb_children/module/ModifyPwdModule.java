/*
 * Dagger module for the password-change screen: it holds the view passed to its constructor and
 * provides both that view and a ModifyPwdPresenterCompl built on it.
 */
package com.telravan.xsb_children.module;

import com.telravan.xsb_children.interfaces.ModifyPwdContract;
import com.telravan.xsb_children.presenter.ModifyPwdPresenterCompl;

import dagger.Provides;

@dagger.Module
public class ModifyPwdModule {

    private ModifyPwdContract.IModifyPwdView mModifyPwdView;

    public ModifyPwdModule(ModifyPwdContract.IModifyPwdView mModifyPwdView) {
        this.mModifyPwdView = mModifyPwdView;
    }

    @Provides
    public ModifyPwdContract.IModifyPwdView inject() {
        return mModifyPwdView;
    }

    @Provides
    public ModifyPwdContract.IModifyPwdPresenter getPresenter() {
        // Each call creates a separate presenter; any presenters built from this module share only
        // the view.
        return new ModifyPwdPresenterCompl(mModifyPwdView);
    }
}
