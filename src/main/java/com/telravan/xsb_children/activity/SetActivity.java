/*
 * Settings screen that shows the app version and cache size and lets the user clear the cache,
 * open the about page, check for updates and switch user. Row clicks go through onClick to the
 * presenter, and the presenter reports back through the ISettingView callbacks such as
 * cleanCacheSuccess, needUpdate and logOffSuccess. The download dialog helper is created only on
 * the first check-version click, so the download callbacks rely on that click having come first. A
 * finished cache clear reaches the views through mHandler with message code 10.
 */
package com.telravan.xsb_children.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lanvaria.qzx272294.R;
import com.lanvaria.qzx272294.databinding.ActivitySettingBinding;
import com.telravan.xsb_children.activity.login.LoginActivity;
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.common.KSActivityManager;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.customView.UpdateAppDialog;
import com.telravan.xsb_children.interfaces.DaggerSettingContract_SettingComponent;
import com.telravan.xsb_children.interfaces.SettingContract;
import com.telravan.xsb_children.module.SettingModule;
import com.telravan.xsb_children.utils.CustomDownDialogUtil;
import com.telravan.xsb_children.utils.CustomShowDialogUtils;
import com.telravan.xsb_children.utils.DataCleanManager;
import com.telravan.xsb_children.utils.PackageUtils;
import com.telravan.xsb_children.utils.SkipActivityUtils;
import com.telravan.xsb_children.utils.ToastUtils;

import javax.inject.Inject;

public class SetActivity extends BaseActivity implements View.OnClickListener, SettingContract.ISettingView {

    /**
     * Set in initActivity; every view in the screen is reached through this binding.
     */
    ActivitySettingBinding mSettingBinding;

    /**
     * Although marked for injection, the field is assigned in initActivity from the component's
     * getPresenter, and every click handler relies on it being set there.
     */
    @Inject
    SettingContract.ISettingPresenter mSettingPresenter;

    /**
     * Created lazily in onClick for the check-version row. The download callbacks use it and its
     * downDialog with no null check.
     */
    private CustomDownDialogUtil mDownDialogUtil;
    private UpdateAppDialog mUpdateAppDialog;
    /**
     * Shared by the download dialog and the download error dialog; built in initData before any
     * dialog can use it.
     */
    private View.OnClickListener mDownLoadClickListener;

    /**
     * Loading dialog built on the first confirm in showClearContentDialog and then reused;
     * cleanCacheSuccess dismisses it.
     */
    private Dialog mClearDialog = null;

    private boolean mIsBind;

    /**
     * Created while the activity is built on the main thread, so it runs on the main looper and
     * the view updates below happen there whichever thread calls cleanCacheSuccess.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 10 is the only message handled; cleanCacheSuccess is what sends it.
            if (msg.what == 10) {
                mSettingBinding.tvCacheSize.setText(DataCleanManager.getTotalCacheSize(SetActivity.this));
                showSnackbar(getResources().getString(R.string.clean_complete));

                // Keeps the clean row clickable only while something is left to clear; a size of 0
                // disables it.
                if (DataCleanManager.getCacheSize(getContext()) > 0L) {
                    mSettingBinding.rlSettingCleanCacheLayout.setClickable(true);
                } else {
                    mSettingBinding.rlSettingCleanCacheLayout.setClickable(false);
                }
            }
        }
    };

    @Override
    protected void initActivity() {
        mSettingBinding = (ActivitySettingBinding) DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Builds the presenter with a SettingModule wrapping this view. It must run before any
        // click or callback, since they all call the presenter.
        mSettingPresenter = DaggerSettingContract_SettingComponent.builder()
                .settingModule(new SettingModule(this))
                .build()
                .getPresenter();
    }

    @Override
    protected void initUI() {
        mSettingBinding.rlSettingTitleLayout.tvTopTitle.setText(getResources().getString(R.string.setting));
        // Shows the version code with a V prefix, so a code of 12 is shown as "V12".
        mSettingBinding.tvSettingVersionShow.setText("V" + PackageUtils.getVersionCode());
    }

    @Override
    protected void initData() {
        // The cancel button closes the dialog and stops the download. Any other button goes to the
        // presenter with the dialog helper's current index. Nothing happens when no download
        // dialog exists.
        mDownLoadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownDialogUtil.downDialog == null) {
                    return;
                } else {
                    if (v.getId() == R.id.tv_cancel) {
                        mDownDialogUtil.downDialog.dismiss();
                        mSettingPresenter.cancelDownload();
                    } else {
                        mSettingPresenter.processingDownLogic(v, mDownDialogUtil.index);
                    }
                }
            }
        };
    }

    @Override
    protected void initListener() {
        mSettingBinding.rlSettingTitleLayout.ivTopLeft.setOnClickListener(this);
        mSettingBinding.rlSettingCleanCacheLayout.setOnClickListener(this);
        mSettingBinding.rlSettingAboutUsLayout.setOnClickListener(this);
        mSettingBinding.rlSettingCheckVersionLayout.setOnClickListener(this);
        mSettingBinding.bntChangeUser.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the size and clickability follow changes made while the
        // screen was hidden.
        mSettingBinding.tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));

        if (DataCleanManager.getCacheSize(getContext()) > 0L) {
            mSettingBinding.rlSettingCleanCacheLayout.setClickable(true);
        } else {
            mSettingBinding.rlSettingCleanCacheLayout.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.rl_setting_clean_cache_layout:  //清除缓存
                // The cache is cleared only when write-storage permission is already held.
                // Otherwise permission is requested with code 17 and this click does not clear
                // anything.
                if (mPermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    mSettingPresenter.cleanCache();
                } else {
                    mPermissionHelper.activityPerssion(this, 17,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
                break;
            case R.id.rl_setting_about_us_layout:  //关于我们
                SkipActivityUtils.skipActivity(getContext(), AboutUsActivity.class);
                break;
            case R.id.rl_setting_check_version_layout://检查版本信息
                // First check-version click creates the helper that the later download callbacks
                // depend on.
                if (mDownDialogUtil == null) {
                    mDownDialogUtil = new CustomDownDialogUtil(getContext());
                }
                mSettingPresenter.checkVersion();
                break;
            case R.id.bnt_change_user://切换用户
                mSettingPresenter.changeUser();
                break;
            default:
                break;
        }
    }

    // 弹出清除数据对话框
    public AlertDialog showClearContentDialog(Context mContext) {
        // Builds the dialog without showing it; the caller must call show(). Delete shows the
        // shared loading dialog and starts cleanCache, and cleanCacheSuccess closes it. Because
        // the dialog is not cancelable, only Delete or Hold closes it, and Hold has no listener,
        // so it only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.activity_setting_clear_cache_dialog_content);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int witch) {
                if (mClearDialog == null) {
                    mClearDialog = CustomShowDialogUtils.showLoadingDialog(SetActivity.this, R.string.deleting_and_waiting);
                }
                mClearDialog.show();
                mSettingPresenter.cleanCache();
            }
        });
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.hold, null);

        return builder.create();
    }

    /**
     * 展示提示信息
     */
    @Override
    public void showSnackbar(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 清空缓存数据成功
     */
    @Override
    public void cleanCacheSuccess() {
        // Null when the clear started from the row click rather than this dialog, so there may be
        // nothing to dismiss.
        if (mClearDialog != null) {
            mClearDialog.dismiss();
        }
        //更改UI
        mHandler.sendEmptyMessage(10);
    }

    /**
     * 需要更新标志
     */
    @Override
    public void needUpdate(VersionEntity versionBean, Handler handler) {
        // The dialog gets the presenter's handler, the forced-update flag and the UPDATE_APP and
        // CANCEL codes along with the version number and memo.
        mUpdateAppDialog = new UpdateAppDialog(this, versionBean.getVersionNum(),
                versionBean.getMemo(), versionBean.isCoercion(), handler, AppConfig.UPDATE_APP,
                AppConfig.CANCEL);

        mUpdateAppDialog.showDialog();
    }

    /**
     * 当前是最新版本
     */
    @Override
    public void isLatestVersion() {
        //版本为最新版本
        CustomShowDialogUtils.alertInfo(getContext(),
                getContext().getResources().getString(R.string.prompt),
                getResources().getString(R.string.activity_setting_soft_version_is_new_how_much,
                        "" + PackageUtils.getVersionCode()),
                getResources().getString(R.string.dialog_common_btn_positive_know), null).show();
    }

    /**
     * 展示下载框
     */
    @Override
    public void showDownloadDialog() {
        // Uses the helper created by the check-version click.
        mDownDialogUtil.showDownloadDialog(mDownLoadClickListener).show();
    }

    /**
     * 进度条设置
     */
    @Override
    public void setDownloadProgress(int progress) {
        mDownDialogUtil.downDialog.setProgressBar(progress);
    }

    /**
     * 取消弹框
     */
    @Override
    public void dismissDownDialog() {
        mDownDialogUtil.downDialog.dismiss();
    }

    /**
     * 展示下载错误对话框
     */
    @Override
    public void showDownloadErrorDialog() {
        // Closes a download dialog that is still open before the error dialog is shown.
        if (mDownDialogUtil.downDialog.isShowing()) {
            mDownDialogUtil.downDialog.dismiss();
        }
        mDownDialogUtil.showDownloadError(mDownLoadClickListener);
    }

    /**
     * 登出成功
     */
    @Override
    public void logOffSuccess() {
        // Log-off tells the presenter, calls removeExitActivity, opens the login screen and then
        // finishes. finish() also calls presenter.finishActivity.
        mSettingPresenter.finishActivity();
        KSActivityManager.getInstance();
        KSActivityManager.removeExitActivity();
        SkipActivityUtils.skipActivity(getContext(), LoginActivity.class);
        finish();
    }

    /**
     * 网络异常时调用
     */
    @Override
    public void httpConnectFailure(String errorCode, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void finishActivity() {
        // Lets the presenter close the screen through the finish override below.
        finish();
    }

    @Override
    public void finish() {
        // Every way of closing, including the top-left button and log-off, notifies the presenter
        // before the activity finishes.
        mSettingPresenter.finishActivity();
        super.finish();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for dialogs, toasts and navigation.
        return this;
    }

}
