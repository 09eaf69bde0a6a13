/*
 * Declares the view, presenter, model and component types for the forgot-password flow. The
 * component, backed by ForgetPwdModule, supplies an IForgetPwdPresenter. The view exposes
 * button-state, message and success callbacks plus a Context. The model returns RxJava Observables
 * of BaseConnectEntity for requesting a code, checking registration and setting a new password.
 */
package com.telravan.xsb_children.interfaces.login;

import android.content.Context;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.module.login.ForgetPwdModule;

import dagger.Component;

import io.reactivex.Observable;

public interface ForgetPwdContract {
    interface IForgetPwdView {
        /**
         * Carries the enabled flag together with a countdown flag and the number of seconds left
         * to display.
         */
        void changeGetVCodeBtnState(boolean enable, boolean isCountDown, int downSeconds);

        void showSnackBar(String message);

        void getVCodeSuccess(String message);

        void phoneIsNotRegist();

        void setNewPwdSuccess();

        Context getContext();

        void httpConnectFailure(String type, String status);

        void canGetVCode(String phoneNum);
    }

    @dagger.Module
    interface IForgetPwdPresenter {
        void initData();

        void startCountDown();

        void checkToGetVCode(String phoneNum);

        void getVCode(String phoneNum);

        void checkToSetNewPwd(String phoneNum, String vCode, String newPwd);

        void finishActivity();
    }

    interface IForgetPwdModel {
        Observable<BaseConnectEntity> getVCode(String phoneNum);

        Observable<BaseConnectEntity> checkPhoneNumIsRegisted(String phoneNum);

        /**
         * Argument order here is phone, new password, code, then type; the presenter's
         * checkToSetNewPwd takes phone, code, then password.
         */
        Observable<BaseConnectEntity> setNewPwd(String phoneNum, String newPwd, String vCode, String type);
    }

    @Component(modules = ForgetPwdModule.class)
    interface ForgetPwdComponent {
        void Inject(IForgetPwdView forgetPwdView);

        IForgetPwdPresenter getPresenter();
    }
}
