/*
 * Sets ModifyPwdActivity's presenter field from a Provider. injectMembers throws
 * NullPointerException for a null activity and otherwise assigns the result of get(). The static
 * injectMModifyPwdPresenter makes the same assignment with a given provider and does not check for
 * null.
 */
package com.telravan.xsb_children.activity;

import com.telravan.xsb_children.interfaces.ModifyPwdContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPwdActivity_MembersInjector implements MembersInjector<ModifyPwdActivity> {
  /**
   * Read once per injection; whether get() returns a new or a shared presenter depends on the
   * provider.
   */
  private final Provider<ModifyPwdContract.IModifyPwdPresenter> mModifyPwdPresenterProvider;

  public ModifyPwdActivity_MembersInjector(
      Provider<ModifyPwdContract.IModifyPwdPresenter> mModifyPwdPresenterProvider) {
    this.mModifyPwdPresenterProvider = mModifyPwdPresenterProvider;
  }

  public static MembersInjector<ModifyPwdActivity> create(
      Provider<ModifyPwdContract.IModifyPwdPresenter> mModifyPwdPresenterProvider) {
    return new ModifyPwdActivity_MembersInjector(mModifyPwdPresenterProvider);
  }

  @Override
  public void injectMembers(ModifyPwdActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mModifyPwdPresenter = mModifyPwdPresenterProvider.get();
  }

  public static void injectMModifyPwdPresenter(ModifyPwdActivity instance,
      Provider<ModifyPwdContract.IModifyPwdPresenter> mModifyPwdPresenterProvider) {
    instance.mModifyPwdPresenter = mModifyPwdPresenterProvider.get();
  }
}
