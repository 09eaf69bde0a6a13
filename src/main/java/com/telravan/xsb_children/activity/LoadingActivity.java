/*
 * Startup screen that checks write-storage permission and then has the presenter log in
 * automatically, either right away or after the permission answer, whether it is granted or
 * refused. A successful login leads to a version check, and the presenter then drives the update
 * dialog, the download dialog, progress and errors through UpdateAppDialog and
 * CustomDownDialogUtil. startApp opens MainActivity or LoginActivity depending on
 * ProjectApplication.mIsLogin and closes this screen. Every finish also notifies the presenter.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivityLoadingBinding;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.common.PermissionCallback;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.UpdateAppDialog;
import com.telravan.xsb_children.interfaces.DaggerLoadingContract_LoadingComponent;
import com.telravan.xsb_children.interfaces.LoadingContract;
import com.telravan.xsb_children.module.LoadingModule;
import com.telravan.xsb_children.utils.CustomDownDialogUtil;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import javax.inject.Inject;

public class LoadingActivity extends BaseActivity implements LoadingContract.ILoadingView, View.OnClickListener, PermissionCallback {

    private final String TAG = this.getClass().getSimpleName();
    @Inject
    LoadingContract.ILoadingPresenter mILoadingPresenter;
    // DataBinding
    ActivityLoadingBinding mLoadingBinding;
    /**
     * Passed to activityPerssion; the permission callbacks below receive it but do not check it.
     */
    public final static int REQUEST_PERMISSIONS_CODE = 17;// 权限 requestCode

    private AlertDialog mPermissionHintDialog;//权限提示弹窗
    private UpdateAppDialog mUpdateAppDialog;// 升级弹窗
    private CustomDownDialogUtil mDownDialogUtil;// 下载弹窗工具


     private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    protected void initActivity() {
        // The binding is set as content first, then the component builds the presenter with this
        // activity as its view.
        mLoadingBinding = DataBindingUtil.setContentView(this, R.layout.activity_loading);
        mILoadingPresenter = DaggerLoadingContract_LoadingComponent.builder()
                .loadingModule(new LoadingModule(this)).build().getPresenter();
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initData() {

        // Registered before the permission request so that its result reaches permissionSuccess or
        // permissionFailed.
        mPermissionHelper.setCallback(this);
        // The download helper is created here; onClick and the download methods use it, so they
        // depend on initData having run.
        mDownDialogUtil = new CustomDownDialogUtil(this);
        mILoadingPresenter.initData();

        // With the permission already held, login starts at once; otherwise it starts from
        // whichever permission callback fires.
        boolean flag = mPermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag) {
            mILoadingPresenter.automaticLogin();
        } else {
            mPermissionHelper.activityPerssion(this, LoadingActivity.REQUEST_PERMISSIONS_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 无网络连接
     */
    @Override
    public void networkDisconnected() {
        ToastUtils.show(getResources().getString(R.string.toast_connect_internel_fail));
        // Lets the toast show for 1500 ms before the screen closes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadingActivity.this.finish();
            }
        }, 1500);
    }

    /**
     * 请求失败处理
     */
    public void httpConnectFailure(String title, String content) {
       Log.e(TAG, "httpConnectFailure: " + content);
    }

    @Override
    public void loginSuccess() {
        // The version check runs only after a successful automatic login.
        mILoadingPresenter.checkVersion();
    }

    @Override
    public void showOverdueUpdate() {
        mDownDialogUtil.showOverdueUpdate(this).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void dismissDownDialog() {
        // Expects the download dialog to have been created by showDownloadDialog.
        mDownDialogUtil.downDialog.dismiss();
    }

    /**
     * 开始App
     */
    @Override
    public void startApp() {
        // Routes by the application-wide login flag, then closes this screen so it does not stay
        // behind the next one.
        if (ProjectApplication.mIsLogin) {
            SkipActivityUtils.skipActivity(this, MainActivity.class);
        } else {
            SkipActivityUtils.skipActivity(this, LoginActivity.class);
        }
        finish();
    }

    /**
     * 在线升级
     */
    @Override
    public void updateApp(VersionEntity version, Handler handler) {
        // The dialog gets the version number, memo, coercion flag, the presenter's handler and the
        // two AppConfig constants.
        mUpdateAppDialog = new UpdateAppDialog(this, version.getVersionNum(), version.getMemo(),
                version.isCoercion(), handler, AppConfig.UPDATE_APP,
                AppConfig.CANCEL);
        mUpdateAppDialog.showDialog();
    }

    @Override
    public void showDownloadDialog() {
        mDownDialogUtil.showDownloadDialog(this).show();
    }

    @Override
    public void showDownloadError() {
        // Any open progress dialog is dismissed before the error dialog is shown.
        if(mDownDialogUtil.downDialog.isShowing()){
            mDownDialogUtil.downDialog.dismiss();
        }
        mDownDialogUtil.showDownloadError(this);
    }

    @Override
    public void setDownloadProgress(int fileSize) {
        mDownDialogUtil.downDialog.setProgressBar(fileSize);
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored until the download dialog exists. The cancel view dismisses it and
        // cancels the download; any other view is passed to the presenter together with the
        // helper's current index.
        if (mDownDialogUtil.downDialog != null) {
            if (v.getId() == R.id.tv_cancel) { //点击取消
                mDownDialogUtil.downDialog.dismiss();
                mILoadingPresenter.cancelDownload();
            } else {
                mILoadingPresenter.processingDownLogic(v, mDownDialogUtil.index);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 拒绝权限
     */
    @Override
    public void permissionFailed(int code) {
        // A refused permission still proceeds to automatic login, exactly as a granted one does.
        mILoadingPresenter.automaticLogin();
    }

    /**
     * 同意
     */
    @Override
    public void permissionSuccess(int code) {
        mILoadingPresenter.automaticLogin();
    }


    @Override
    public void finish() {
        // Notifies the presenter before the activity finishes, including from startApp and the
        // delayed close on network loss.
        mILoadingPresenter.finishActivity();
        super.finish();
    }
}
