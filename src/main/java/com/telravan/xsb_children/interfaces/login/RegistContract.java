/*
 * Declares the view, presenter, model and component types for registration. MainComponent, built
 * from RegistModule, supplies an IRegistPresenter. The view gets button-state, message,
 * registration, binding and login callbacks. The model returns Observables of BaseConnectEntity
 * for requesting a code, checking a phone number, submitting a registration and logging in
 * automatically.
 */
package com.telravan.xsb_children.interfaces.login;

import android.content.Context;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.module.login.RegistModule;

import dagger.Component;

import io.reactivex.Observable;

public interface RegistContract {

    interface IRegistView {
        void changeGetVCodeBtnState(boolean enable, boolean isCountDown, int downSeconds);

        void showSnackBar(String message);

        void getVCodeSuccess(String message);

        void registSuccess();

        void bindAccountSuccess();

        void loginSuccess();

        /**
         * Reports registration status as a single boolean, unlike the forgot-password view, which
         * has a dedicated phoneIsNotRegist callback.
         */
        void phoneNumIsNotRegisted(boolean isNotRegisted);

        Context getContext();

        void httpConnectFailure(String type, String status);

        void canGetVCode(String phoneNum);
    }

    @dagger.Module
    interface IRegistPresenter {
        void initData();

        void startCountDown();

        void checkLoginName(String loginName);

        void checkToGetVCode(String phoneNum);

        void getVCode(String phoneNum);

        /**
         * Takes account name first, while the model's submitRegist expects phone, code, type, then
         * account name last.
         */
        void checkToRegist(String accountName, String phoneNum, String vCode);

        void finishActivity();

        void automaticLogin(String account, String password);
    }

    interface IRegistModel {
        /**
         * The parameter is named account here, although the presenter's getVCode passes a phone
         * number.
         */
        Observable<BaseConnectEntity> getVCode(String account);

        Observable<BaseConnectEntity> checkPhoneNumIsRegisted(String phoneNum);

        Observable<BaseConnectEntity> submitRegist(String phoneNum, String vCode, String type, String accountName);

        Observable<BaseConnectEntity> automaticLogin(String account, String password);
    }

    @Component(modules = RegistModule.class)
    interface MainComponent {
        void Inject(IRegistView view);

        IRegistPresenter getPresenter();
    }
}
