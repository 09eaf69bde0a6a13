/*
 * Sends a password change request, and once the server accepts it, logs the user out on this
 * device. The request runs on the io scheduler, and the reply is observed on the main thread by a
 * single ModifyPwdObserver. On success, the login flag is cleared, automatic login is turned off
 * and the saved password is emptied before the view hears of success. Failures are logged with the
 * server tips and passed to the view with the URL and message.
 */
package com.telravan.xsb_children.presenter;

import android.content.Context;
import android.util.Log;

import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.interfaces.ModifyPwdContract;
import com.telravan.xsb_children.model.ModifyPwdModelCompl;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ModifyPwdPresenterCompl implements ModifyPwdContract.IModifyPwdPresenter {

    private final String TAG = getClass().getSimpleName();

    private ModifyPwdContract.IModifyPwdView mModifyPwdView;
    private ModifyPwdContract.IModifyPwdModel mModifyPwdModel;

    private ModifyPwdObserver mModifyPwdObserver;

    @Inject
    public ModifyPwdPresenterCompl(ModifyPwdContract.IModifyPwdView modifyPwdView) {

        mModifyPwdView = modifyPwdView;

        mModifyPwdModel = new ModifyPwdModelCompl(mModifyPwdView);

        // The observer is made once and reused. Each request sets its URL again before
        // subscribing.
        mModifyPwdObserver = new ModifyPwdObserver(mModifyPwdView.getContext(), "http://203.0.113.1:15080/eb-gateway/mobile/exec?m=changePassword");
    }

    @Override
    public void initData() {

    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd) {

        // The model receives both passwords as given. No check on them happens here.
        mModifyPwdModel.modifyPassword(oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mModifyPwdObserver.setUrl("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=changePassword"));
    }

    @Override
    public void finishActivity() {
        mModifyPwdObserver.disposeObserver();
    }

    private class ModifyPwdObserver extends MyObserver {

        public ModifyPwdObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object baseConnectEntity) {

            super.onNext(baseConnectEntity);

            BaseConnectEntity entity = (BaseConnectEntity) baseConnectEntity;
            if (entity.isSuccess()) {

                // Only the password-change reply triggers the local logout. A success reply for
                // any other URL is ignored.
                if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=changePassword".equals(entity.getUrl())) {

                    // The saved password no longer matches, so the session and the saved login are
                    // reset. Otherwise the next launch would retry automatic login with the old
                    // password.
                    ProjectApplication.mIsLogin = false;

                    // 关闭自动登录并清空密码
                    SharedPreferencesUtils.setBooleanPreferences(
                            "user_info",
                            "auto_login", false);
                    SharedPreferencesUtils.setStringPreferences(
                            "user_info",
                            "password", "");

                    mModifyPwdView.modifyPasswordSuccess();
                }

            } else {

                Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(entity.getTips()) ? "" : entity.getTips()));
                mModifyPwdView.httpConnectFailure(entity.getUrl(), entity.getMessage());
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {

            // Network errors go to the base observer first and are then logged. The saved login
            // data is left as it is.
            super.onError(e);
            Log.e(TAG, "onError: e = " + e.getCause());
        }
    }
}
