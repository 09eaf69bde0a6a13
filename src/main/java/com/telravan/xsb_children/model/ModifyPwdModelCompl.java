/*
 * Sends password changes for the current user. The login name comes from the application's static
 * user info rather than from the caller.
 */
package com.telravan.xsb_children.model;

import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.ModifyPwdContract;

import io.reactivex.Observable;

@dagger.Module
public class ModifyPwdModelCompl implements ModifyPwdContract.IModifyPwdModel {

    private ModifyPwdContract.IModifyPwdView mModifyPwdView;
    private ApiService mApi;

    public ModifyPwdModelCompl(ModifyPwdContract.IModifyPwdView modifyPwdView) {
        mModifyPwdView = modifyPwdView;
        mApi = MyApi.INSTANCE.getApiService();
    }

    @Override
    public Observable<BaseConnectEntity> modifyPassword(String oldPwd, String newPwd) {
        // Depends on ProjectApplication.mLoginUserInfo being set; if it is null, this line throws
        // NullPointerException before any request is built.
        String loginName = ProjectApplication.mLoginUserInfo.getLoginName();
        return mApi.modifyPassword(loginName, oldPwd, newPwd);
    }
}
