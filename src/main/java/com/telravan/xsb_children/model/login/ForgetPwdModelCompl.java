/*
 * Supplies the network calls for the forgotten-password flow. Each method passes its arguments
 * unchanged to the shared ApiService and returns the Observable it builds, so the request runs
 * only when a caller subscribes.
 */
package com.telravan.xsb_children.model.login;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.login.ForgetPwdContract;

import io.reactivex.Observable;

@dagger.Module
public class ForgetPwdModelCompl implements ForgetPwdContract.IForgetPwdModel {

    private ForgetPwdContract.IForgetPwdView mForgetPwdView;
    private ApiService mApi;

    public ForgetPwdModelCompl(ForgetPwdContract.IForgetPwdView mForgetPwdView) {
        this.mForgetPwdView = mForgetPwdView;
        // MyApi's INSTANCE is read once here, so every call on this object goes through the same
        // ApiService.
        mApi = MyApi.INSTANCE.getApiService();
    }

    @Override
    public Observable<BaseConnectEntity> checkPhoneNumIsRegisted(String phoneNum) {
        return mApi.checkPhoneNumIsRegisted(phoneNum);
    }

    @Override
    public Observable<BaseConnectEntity> getVCode(String phoneNum) {
        return mApi.getVCode(phoneNum);
    }

    @Override
    public Observable<BaseConnectEntity> setNewPwd(String phoneNum, String vCode, String newPwd, String confirmPwd) {
        // The new password and its confirmation both go through as given, with no comparison
        // between them in this method.
        return mApi.setNewPwd(phoneNum, vCode, newPwd, confirmPwd);
    }
}
