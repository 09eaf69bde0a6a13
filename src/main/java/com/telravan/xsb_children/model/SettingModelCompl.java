/*
 * Checks the app version from the settings screen, using the same request that LoadingModelCompl
 * builds.
 */
package com.telravan.xsb_children.model;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.SettingContract;
import com.telravan.xsb_children.utils.PackageUtils;

import io.reactivex.Observable;

@dagger.Module
public class SettingModelCompl implements SettingContract.ISettingModel {

    private SettingContract.ISettingView mSettingView;
    private ApiService mApi;

    public SettingModelCompl(SettingContract.ISettingView settingView) {
        mSettingView = settingView;
        mApi = MyApi.INSTANCE.getApiService();
    }

    @Override
    public Observable<BaseConnectEntity> checkVersion() {
        // Sends a fixed endpoint, the installed version code as a String, and the constant "01",
        // then returns the service's Observable.
        return mApi.checkVersion("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp", PackageUtils.getVersionCode() + "", "01");
    }
}
