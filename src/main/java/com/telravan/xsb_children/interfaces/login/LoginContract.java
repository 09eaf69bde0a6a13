/*
 * Declares the view, presenter, model and component types for login. LoginComponent, built from
 * LoginModule, provides an ILoginPresenter. The view offers dialog, toast, failure and success
 * callbacks. The model returns Observables of BaseConnectEntity for password login and third-party
 * login.
 */
package com.telravan.xsb_children.interfaces.login;

import android.content.Context;
import android.content.Intent;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.module.login.LoginModule;

import dagger.Component;

import io.reactivex.Observable;

public interface LoginContract {
    interface ILoginView {
        void showWaitingDialog();

        void dismissWaitingDialog();

        void httpConnectFailure(String type, String status);

        void checkLoginSuccess(String account, String password);

        void loginSuccess();

        void showToast(String message);

        Context getContext();
    }

    @dagger.Module
    interface ILoginPresenter {
        void initData();

        void checkToLogin(String account, String password);

        void generalLogin(String account, String password);

        void startUpWechat();

        void loginByWechat(String code);

        void finishActivity();

        /**
         * Matches the Android activity-result signature, so the presenter can take results the
         * screen forwards to it.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface ILoginModel {
        Observable<BaseConnectEntity> generalLogin(String account, String password);

        /**
         * All five values are strings, with the auth URL first, followed by user id, type,
         * nickname and head-image path.
         */
        Observable<BaseConnectEntity> loginByThirdParty(String authUrl, String userId, String type, String nickName, String headImagePath);
    }

    @Component(modules = LoginModule.class)
    interface LoginComponent {
        void Inject(ILoginView mILoginView);

        ILoginPresenter getPresenter();
    }
}
