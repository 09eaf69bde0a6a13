/*
 * Runs the launch screen: it checks the network, wipes the app data directory, tries a saved
 * automatic login, then checks the version, and ends by opening the home screen, closing the page,
 * or downloading and installing a new package. Every network call runs on the io scheduler and is
 * delivered on the main thread to one shared LoadingObserver, which branches on the response URL.
 * A failed login falls through to checkVersion, and a failed version check falls through to
 * startApp. Download status arrives as mHandler messages, and processingDownLogic maps dialog
 * button taps to the same outcomes. mVersionEntity, mCacheApk and mInstallApk are set only when a
 * version response arrives, so the update paths need that response first.
 */
package com.telravan.xsb_children.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lanvaria.qzx272294.R;
import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.LoginUserInfo;
import com.telravan.xsb_children.bean.OauthEntity;
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.interfaces.LoadingContract;
import com.telravan.xsb_children.model.LoadingModelCompl;
import com.telravan.xsb_children.utils.DataCleanManager;
import com.telravan.xsb_children.utils.DownloadElement;
import com.telravan.xsb_children.utils.FileUtils;
import com.telravan.xsb_children.utils.HttpResponceUtils;
import com.telravan.xsb_children.utils.MD5Utils;
import com.telravan.xsb_children.utils.NetworkMonitor;
import com.telravan.xsb_children.utils.PackageUtils;
import com.telravan.xsb_children.utils.SharedPreferencesUtils;
import com.telravan.xsb_children.utils.StorageUtils;
import com.telravan.xsb_children.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

public class LoadingPresenterCompl implements LoadingContract.ILoadingPresenter {

    private final String TAG = getClass().getSimpleName();

    private LoadingContract.ILoadingView mLoadingView;
    private LoadingContract.ILoadingModel mLoadingModel;

    /**
     * Path of the finished package, relative to StorageUtils.getStorageFile(). It is "eb/" plus
     * the MD5Utils string of the version name with "_finish" appended, and it stays null until a
     * version response offers an update.
     */
    private String mInstallApk = null;
    /**
     * Path relative to storage that is handed to DownloadElement as its target. It is set together
     * with mInstallApk.
     */
    private String mCacheApk = null;
    /**
     * Last parsed version response. It is null before one arrives, and the CANCEL and
     * DOWNLOAD_CANCEL handler cases treat null like a forced update.
     */
    private VersionEntity mVersionEntity;
    /**
     * Current download task, kept so cancelDownload can stop it. Each UPDATE_APP message replaces
     * it.
     */
    private DownloadElement mDownloadElement;

    /**
     * One observer shared by every request here. Each subscribe call first retargets it with
     * setUrl, and onError reads that latest URL.
     */
    private LoadingObserver mLoadingObserver;

    @Inject
    public LoadingPresenterCompl(LoadingContract.ILoadingView loadingView) {
        mLoadingView = loadingView;
        mLoadingModel = new LoadingModelCompl(mLoadingView);
        // The URL given here is only the starting value, because every request sets its own URL
        // through setUrl before subscribing.
        mLoadingObserver = new LoadingObserver(mLoadingView.getContext(), "http://203.0.113.1:15080/eb-gateway/oauth2Login");
    }

    @Override
    public void initData() {

        // When offline, the view handles the disconnected case and no login or version check
        // starts from here.
        if (!NetworkMonitor.checkNetworkConnect()) {

            mLoadingView.networkDisconnected();
            return;
        }

        // Reset before any automatic login, so an earlier session is not taken as logged in.
        ProjectApplication.mIsLogin = false;

        // 清除应用数据目录下的所有文件
        DataCleanManager.delAllFile("/data/data/" + mLoadingView.getContext().getPackageName());
    }

    @Override
    public void processingDownLogic(View view, int processMode) {

        // processMode picks which dialog the tap came from, and the top and bottom button ids pick
        // the action inside it. Modes or ids that are not listed do nothing.
        switch (processMode) {

            case 0:// 常态处理模式

                switch (view.getId()) {

                    case R.id.tv_down_load_btn_top:// 回到首页

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // A forced update may not be skipped, so leaving the failed download
                        // closes the page instead of opening the app.
                        if (mVersionEntity.isCoercion()) {

                            // 结束当前页面
                            mLoadingView.finishActivity();

                        } else {

                            // 进入首页
                            mLoadingView.startApp();
                        }

                        break;

                    case R.id.tv_down_load_btn_bot:// 重新下载

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // Goes through the handler's UPDATE_APP case, which builds a fresh
                        // DownloadElement from mVersionEntity and mCacheApk.
                        mHandler.sendEmptyMessage(AppConfig.UPDATE_APP);
                        break;
                }

                break;

            case 1:// 按下Home健处理模式

                switch (view.getId()) {

                    case R.id.tv_down_load_btn_bot:// 进入首页

                        // 进入首页
                        mLoadingView.startApp();

                        break;
                }

                break;

            case 2:// 按下返回健处理模式

                view.getId();

                break;

            case 3:// 版本更新检测处理模式

                switch (view.getId()) {

                    case R.id.tv_down_load_btn_top:// 重新检测

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // A retry is attempted only with a connection. When still offline, the app
                        // opens without a version check.
                        if (NetworkMonitor.checkNetworkConnect()) {

                            checkVersion();

                        } else {

                            // 进入首页
                            mLoadingView.startApp();
                        }

                        break;

                    case R.id.tv_down_load_btn_bot:// 关闭应用

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // 结束当前页面
                        mLoadingView.finishActivity();

                        break;
                }

                break;

            case 4:// 安装新版本处理模式

                switch (view.getId()) {

                    case R.id.tv_down_load_btn_top:// 进入首页

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // 进入首页
                        mLoadingView.startApp();

                        break;

                    case R.id.tv_down_load_btn_bot:// 立即安装新版本

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        String filePath = mInstallApk;
                        // Resolves the finished package under the storage directory. If it is
                        // gone, the download is started again instead of installing.
                        File file = new File(StorageUtils.getStorageFile(), filePath);

                        if (file.exists()) {

                            installApk(ProjectApplication.mContext, file, mVersionEntity.isCoercion());

                            // 结束当前页面
                            mLoadingView.finishActivity();

                        } else {

                            // 重新执行下载程序
                            mHandler.sendEmptyMessage(AppConfig.UPDATE_APP);
                        }

                        break;
                }

                break;

            case 5:// 检测网络并进入首页

                switch (view.getId()) {

                    case R.id.tv_down_load_btn_top:// 重新检测

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        if (NetworkMonitor.checkNetworkConnect()) {

                            checkVersion();

                        } else {

                            // 进入首页
                            mLoadingView.startApp();
                        }

                        break;

                    case R.id.tv_down_load_btn_bot:// 关闭应用

                        // 关闭提示信息
                        mLoadingView.dismissDownDialog();

                        // 结束当前页面
                        mLoadingView.finishActivity();

                        break;
                }

                break;
        }
    }

    @Override
    public void automaticLogin() {

        // A stored third-party id takes priority over a saved username and password. Either path
        // needs auto_login set and a value that is not blank, and anything else goes straight to
        // checkVersion.
        boolean isAutoLogin = SharedPreferencesUtils.getBooleanPreferences(
                "user_info",
                "auto_login");
        if (isAutoLogin) {

            String username = SharedPreferencesUtils.getStringPreferences(
                    "user_info", "username", "");
            String password = SharedPreferencesUtils.getStringPreferences(
                    "user_info", "password",
                    "");
            String thirdPartyUnionId = SharedPreferencesUtils.getStringPreferences(
                    "third_party",
                    "third_party_unionid", "");
            if (thirdPartyUnionId != null && thirdPartyUnionId.trim().length() > 0) {

                // This URL lets the observer pick the third-party branch. A failure there falls
                // back to checkVersion.
                mLoadingModel.automaticLoginByThirdParty("WEIXIN", thirdPartyUnionId, "", "", "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mLoadingObserver.setUrl("http://203.0.113.1:15080/eb-gateway/oauth2Login"));

            } else {

                if (username != null && username.trim().length() > 0 && password != null
                        && password.trim().length() > 0) {

                    // Saved credentials are used only when the username and the password are both
                    // non-blank after trimming.
                    mLoadingModel.automaticLogin(username, password)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mLoadingObserver.setUrl("http://203.0.113.1:15080/eb-gateway/login"));

                } else {
                    checkVersion();
                }
            }

        } else {

            checkVersion();
        }
    }

    @Override
    public void checkVersion() {

        // 从本地获得当前的版本号
        String newVersion = "" + PackageUtils.getVersionCode();

        // 从本地配置文件中获得旧版本号
        String oldVersion = SharedPreferencesUtils.getStringPreferences(
                "local_config",
                "old_version");

        // 获得当前系统毫秒数
        long currentSystemMillisecond = System.currentTimeMillis();

        // 判断本地文件中的版本号是否已经更新
        if (oldVersion.equals("") || Float.parseFloat(newVersion) > Float.parseFloat(oldVersion)) {

            // 把新版本的版本号存储到本地
            SharedPreferencesUtils.setStringPreferences(
                    "local_config",
                    "old_version", newVersion);

            // 把当前系统毫秒数保存到本地
            SharedPreferencesUtils.setLongPreferences(
                    "local_config",
                    "system_millisecond",
                    currentSystemMillisecond);

            // 执行版本检测
            mLoadingModel.checkVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mLoadingObserver.setUrl("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp"));

        } else {

            // 获得本地保存的系统毫秒数
            long olsSystemMillisecond = SharedPreferencesUtils.getLongPreferences(
                    "local_config",
                    "system_millisecond");

            // The limit is 90 × 24 × 60 × 60 × 1000 = 7,776,000,000 ms. A version first stored 91
            // days ago gets the overdue prompt.
            if (currentSystemMillisecond - olsSystemMillisecond >= 7776000000L) { // 九十天过期

                // 界面显示版本已过期信息提示
                mLoadingView.showOverdueUpdate();

            } else {

                // 执行版本检测
                mLoadingModel.checkVersion()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(mLoadingObserver.setUrl("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp"));
            }
        }
    }

    @Override
    public void cancelDownload() {

        // No download may have started, so the task can be null.
        if (mDownloadElement != null) {
            mDownloadElement.cancel();
        }

        // When there is no version response or the update is forced, the page closes instead of
        // opening the app.
        if (mVersionEntity != null && !mVersionEntity.isCoercion()) {

            // 进入首页
            mLoadingView.startApp();

        } else {

            // 结束当前页面
            mLoadingView.finishActivity();
        }
    }

    @Override
    public void installApk(Context context, File file, boolean isCoercion) {

        // 执行安装过程
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);

        // 强制升级时执行
        if (isCoercion) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void deleteApk() {
        // Removes the finished-package path that the version response set in mInstallApk.
        FileUtils.deleteFile(new File(StorageUtils.getStorageFile(), mInstallApk));
    }

    @Override
    public void finishActivity() {
        // Hands teardown to the shared observer when the page finishes.
        mLoadingObserver.disposeObserver();
    }

    /**
     * 版本检测下载处理
     */
    private Handler mHandler = new Handler() {

        // The Handler is bound to the Looper of the thread that built the presenter. Messages come
        // from processingDownLogic and from DownloadElement, which is given this handler, and
        // msg.what picks the step.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case AppConfig.CANCEL: // 初始化应用并进入首页

                    if (mVersionEntity == null || mVersionEntity.isCoercion()) {

                        // 结束当前页面
                        mLoadingView.finishActivity();

                    } else {

                        // 进入首页
                        mLoadingView.startApp();
                    }

                    break;

                case AppConfig.IS_DOWNLOADING:// 更新进度

                    // arg1 carries the progress value to show.
                    mLoadingView.setDownloadProgress(msg.arg1);

                    break;

                case AppConfig.DOWNLOAD_CANCEL:// 初始化应用并进入首页

                    // 删除文件
                    deleteApk();

                    if (mVersionEntity == null || mVersionEntity.isCoercion()) {

                        // 结束当前页面
                        mLoadingView.finishActivity();

                    } else {

                        // 进入首页
                        mLoadingView.startApp();
                    }

                    break;

                case AppConfig.DOWNLOAD_FINISH:// 更新应用

                    // 关闭提示信息
                    mLoadingView.dismissDownDialog();

                    // obj carries the downloaded File.
                    File file = (File) msg.obj;

                    if (file.exists()) {

                        installApk(ProjectApplication.mContext, file, mVersionEntity.isCoercion());

                        // 结束当前页面
                        mLoadingView.finishActivity();

                    } else {

                        if (mVersionEntity.isCoercion()) {

                            // 结束当前页面
                            mLoadingView.finishActivity();

                        } else {

                            // 进入首页
                            mLoadingView.startApp();
                        }
                    }

                    break;

                case AppConfig.DOWNLOAD_ERROR:// 下载错误

                    // 关闭提示信息
                    mLoadingView.dismissDownDialog();

                    // 展示提示数据
                    mLoadingView.showDownloadError();

                    break;

                case AppConfig.UPDATE_APP:// 开始下载

                    // 开启提示信息
                    mLoadingView.showDownloadDialog();

                    // DownloadElement gets the package path from the version response, this
                    // handler for its status messages, and mCacheApk as its target.
                    mDownloadElement = new DownloadElement(mVersionEntity.getPath(), this, mCacheApk);
                    mDownloadElement.start();

                    break;
            }
        }
    };

    /**
     * Routes every reply of this presenter by URL. On success it parses the first element of the
     * data list into the matching bean; on failure it falls back from login to the version check,
     * and from the version check to home.
     */
    private class LoadingObserver extends MyObserver {

        public LoadingObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object baseConnectEntity) {

            super.onNext(baseConnectEntity);

            BaseConnectEntity entity = (BaseConnectEntity) baseConnectEntity;
            if (entity.isSuccess()) {

                if ("http://203.0.113.1:15080/eb-gateway/login".equals(entity.getUrl())) {

                    // The first data element is serialized back to JSON and parsed again, which
                    // turns the generic map Gson produced into a LoginUserInfo.
                    LoginUserInfo loginUserInfo = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)), LoginUserInfo.class);
                    HttpResponceUtils.login(loginUserInfo);
                    mLoadingView.loginSuccess();

                } else if ("http://203.0.113.1:15080/eb-gateway/oauth2Login".equals(entity.getUrl())) {

                    OauthEntity oauthEntity = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)), OauthEntity.class);
                    String picUrl = oauthEntity.getPicUrl();
                    // Each "slash" token in the picture URL is turned back into "/", and a null or
                    // empty value becomes "".
                    picUrl = StringUtils.isEmpty(picUrl) ? "" : picUrl.replace("slash", "/");
                    oauthEntity.setPicUrl(picUrl);
                    HttpResponceUtils.loginByThirdParty(oauthEntity);
                    mLoadingView.loginSuccess();

                } else if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp".equals(entity.getUrl())) {

                    mVersionEntity = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)), VersionEntity.class);
                    // An update is offered only when the response flags both update and formal.
                    // Otherwise the app opens.
                    if (mVersionEntity.isUpdate() && mVersionEntity.isFormal()) {

                        // 设置缓存文件名称
                        mCacheApk = "eb/DianZiShangWu_" + mVersionEntity.getVersionNum();

                        // 安装本地文件名称
                        mInstallApk = "eb/" + MD5Utils.getMD5Str("DianZiShangWu_" + mVersionEntity.getVersionNum() + "_finish");

                        // 界面提示预更新信息
                        mLoadingView.updateApp(mVersionEntity, mHandler);

                    } else {

                        // 进入首页
                        mLoadingView.startApp();
                    }
                }

            } else {

                // A failed login still goes on to the version check, so startup is not blocked by
                // bad saved credentials.
                if ("http://203.0.113.1:15080/eb-gateway/login".equals(entity.getUrl()) || "http://203.0.113.1:15080/eb-gateway/oauth2Login".equals(entity.getUrl())) {

                    // 版本检测
                    checkVersion();

                } else if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp".equals(entity.getUrl())) {

                    // 进入首页
                    mLoadingView.startApp();
                }

                Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(entity.getTips()) ? "" : entity.getTips()));
                // This runs for every failed reply, after the fallback step above.
                mLoadingView.httpConnectFailure(entity.getUrl(), entity.getMessage());
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {

            // Here the base class onError is not called. Routing uses mUrl, the URL of the latest
            // setUrl call, because no entity is available.
            Log.e(TAG, "onError: e = " + e.getCause());

            // 无网络时由networkDisconnected结束页面
            if (!NetworkMonitor.checkNetworkConnect()) {
                return;
            }

            // 请求失败与返回失败同样处理：登录失败则版本检测，版本检测失败则进入首页
            if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAppVersionUp".equals(mUrl)) {
                mLoadingView.startApp();
            } else {
                checkVersion();
            }
        }
    }
}
