/*
 * Provides the registration flow's remote calls: checking a phone number, requesting a
 * verification code, submitting the registration and logging in afterwards. Each call goes to the
 * ApiService obtained once from MyApi and comes back as an Observable for the caller to subscribe
 * to.
 */
package com.telravan.xsb_children.model.login;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.login.RegistContract;

import io.reactivex.Observable;

@dagger.Module
public class RegistModelCompl implements RegistContract.IRegistModel {

    private RegistContract.IRegistView mRegistView;
    private ApiService mApi;

    public RegistModelCompl(RegistContract.IRegistView mRegistView) {
        this.mRegistView = mRegistView;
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
    public Observable<BaseConnectEntity> submitRegist(String phoneNum, String confirmPsd, String vCode, String nickName) {
        // The phone number fills the first two ApiService arguments, followed by confirmPsd,
        // nickName and vCode, which differs from this method's own parameter order.
        return mApi.submitRegist(phoneNum, phoneNum, confirmPsd, nickName, vCode);
    }

    @Override
    public Observable<BaseConnectEntity> automaticLogin(String account, String password) {
        // Sends the same generalLogin request that the plain password login uses.
        return mApi.generalLogin(account, password);
    }
}
