/*
 * Checks the server for a newer app version, downloads and installs the package, clears cached
 * data, and logs the user out. A version check runs on the IO scheduler and reports to
 * SettingObserver on the main thread. A successful check that reports an update fills
 * mVersionEntity and both package names, then hands mHandler to the view. The view's dialog
 * buttons come back through processingDownLogic, which either installs an already finished package
 * or posts UPDATE_APP. The handler then starts a DownloadElement, whose progress, finish and error
 * reports come back through the same handler, so the download and install paths need that earlier
 * check.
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
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.constants.AppConfig;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.http.UrlConstans;
import com.telravan.xsb_children.interfaces.SettingContract;
import com.telravan.xsb_children.model.SettingModelCompl;
import com.telravan.xsb_children.utils.DataCleanManager;
import com.telravan.xsb_children.utils.DownloadElement;
import com.telravan.xsb_children.utils.FileUtils;
import com.telravan.xsb_children.utils.HttpResponceUtils;
import com.telravan.xsb_children.utils.MD5Utils;
import com.telravan.xsb_children.utils.StorageUtils;
import com.telravan.xsb_children.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

public class SettingPresenterCompl implements SettingContract.ISettingPresenter {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Replaced each time UPDATE_APP is handled; cancelDownload only reaches the latest one and
	 * does nothing before the first download starts.
	 */
	private DownloadElement mDownloadElement;

	private SettingContract.ISettingView mSettingView;
	private SettingContract.ISettingModel mSettingModel;
	private VersionEntity mVersionEntity;
	private SettingObserver mSettingObserver;
	private Thread mCleanCacheThread;

	/**
	 * Both names stay null until a version check reports an update; the cache name keeps the plain
	 * version number, while the install name is an MD5 of the version with a finish suffix, both
	 * under the eb folder.
	 */
	private String mInstallApk = null;
	private String mCacheApk = null;

	/**
	 * 处理与界面UI交互
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case AppConfig.IS_DOWNLOADING:
					// arg1 carries the download progress value for the view's progress display.
					mSettingView.setDownloadProgress(msg.arg1);
					break;
				case AppConfig.DOWNLOAD_CANCEL: // 删除安装包
					deleteApk();
					break;
				case AppConfig.DOWNLOAD_FINISH: // 下载完成
					mSettingView.dismissDownDialog();
					// obj carries the downloaded package file; it is installed only if it is
					// present on disk.
					File f = (File) msg.obj;
					if (f.exists()) {
						installApk(ProjectApplication.mContext, f, mVersionEntity.isCoercion());
						mSettingView.finishActivity();
					}
					break;
				case AppConfig.DOWNLOAD_ERROR: // 下载失败
					mSettingView.dismissDownDialog();
					mSettingView.showDownloadErrorDialog();
					break;
				case AppConfig.UPDATE_APP: // 重新下载
					mSettingView.showDownloadDialog(); // 显示弹窗
					// Here this is the Handler, not the presenter, so the download's progress,
					// finish and error messages return to this same handleMessage.
					mDownloadElement = new DownloadElement(mVersionEntity.getPath(), this, mCacheApk);
					mDownloadElement.start();
					break;
			}
		}
	};

	@Inject
	public SettingPresenterCompl(SettingContract.ISettingView SettingView) {
		mSettingView = SettingView;
		mSettingModel = new SettingModelCompl(mSettingView);
		// One observer serves every request; setUrl tags each subscription so onNext can tell
		// which response arrived.
		mSettingObserver = new SettingObserver(mSettingView.getContext(),
				UrlConstans.CHECK_VERSION_URL);
	}

	@Override
	public void initData() { }

	/**
	 * 清理缓存的方法.
	 */
	@Override
	public void cleanCache() {
		// Deletion runs on a worker thread, so cleanCacheSuccess is called from that thread rather
		// than the main thread.
		mCleanCacheThread = new Thread(new Runnable() {
			@Override
			public void run() {
				deleteFilesByDirectory(mSettingView.getContext().getCacheDir());
				DataCleanManager.cleanApplicationData(mSettingView.getContext());
				DataCleanManager.delAllFile("/data/data/" + mSettingView.getContext().getPackageName());
				mCleanCacheThread.interrupt();
				mSettingView.cleanCacheSuccess();
			}
		});
		mCleanCacheThread.start();
	}

	/**
	 * 根据传入的文件，删除该文件下面的所有文件.
	 * 
	 * @param cacheDir
	 *            文件夹
	 */
	private static void deleteFilesByDirectory(File cacheDir) {
		// Only the directory's direct entries are deleted; File.delete returns false for a
		// non-empty subdirectory, so such folders stay.
		if (null != cacheDir && cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}

	@Override
	public void checkVersion() {
		mSettingModel.checkVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
				mSettingObserver.setUrl(UrlConstans.CHECK_VERSION_URL));
	}

	/**
	 * 退出登录
	 */
	@Override
	public void changeUser() {
        // The view is told of success right after logOff returns, with no server response awaited.
        HttpResponceUtils.logOff();
        mSettingView.logOffSuccess();
    }

	/**
	 * 安装apk
	 * 
	 * @param ad
	 * @param apk
	 */
	@Override
	public void installApk(Context ad, File apk, boolean coercion) {
		Intent localIntent = new Intent("android.intent.action.VIEW");
		// FLAG_ACTIVITY_NEW_TASK is needed because callers pass the application context, and
		// starting an activity from a non-Activity context requires it.
		localIntent.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		localIntent.setDataAndType(Uri.parse("file://" + apk.toString()), "application/vnd.android.package-archive");
		ad.startActivity(localIntent);
        
        // 如果应用强制更新，安装新应用后需要退出程序
        if (coercion) {
            // For a forced update the process is killed right after the installer is launched, so
            // the old version cannot keep running.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

	/**
	 * 删除安装包.
	 */
	@Override
	public void deleteApk() {
		// Relies on mInstallApk having been set by a version check that reported an update.
		FileUtils.deleteFile(new File(StorageUtils.getStorageFile(), mInstallApk));
	}

	/**
	 * 取消下载.
	 */
	@Override
	public void cancelDownload() {
		if (mDownloadElement != null) {
			mDownloadElement.cancel();
			// Progress is reset to 0 only when a download object exists.
			mSettingView.setDownloadProgress(0);
		}
	}

	@Override
	public void processingDownLogic(View v, int processMode) {
		// Mode 0 offers a fresh download from the bottom button; mode 4 first looks for a finished
		// package and downloads only if none is on disk; the top button just closes the dialog in
		// both modes.
		switch (processMode) {
			case 0:
				if (v.getId() == R.id.tv_down_load_btn_top) {
					mSettingView.dismissDownDialog();
				} else if (v.getId() == R.id.tv_down_load_btn_bot) {
					mSettingView.dismissDownDialog();
					mHandler.sendEmptyMessage(AppConfig.UPDATE_APP);
				}
				break;
			case 2:
				v.getId();
				break;
			case 4:
				if (v.getId() == R.id.tv_down_load_btn_top) {
					mSettingView.dismissDownDialog();
				} else if (v.getId() == R.id.tv_down_load_btn_bot) {
					mSettingView.dismissDownDialog();
					// For example, once version 5's package has finished, the MD5-named file
					// exists and is installed directly instead of being downloaded again.
					File f = new File(StorageUtils.getStorageFile(), mInstallApk);
					if (f.exists()) {
						installApk(ProjectApplication.mContext, f, mVersionEntity.isCoercion());
						mSettingView.finishActivity();
					} else {
						mHandler.sendEmptyMessage(AppConfig.UPDATE_APP);
					}
				}
				break;
		}
	}

	/**
	 * 关闭对每个界面中请求的监听.
	 */
	@Override
	public void finishActivity() {
		// Disposing stops any pending version check from reaching a closed screen.
		mSettingObserver.disposeObserver();
	}

	private class SettingObserver extends MyObserver {
		public SettingObserver(Context context, String url) {
			super(context, url);
		}

		@Override
		public void onNext(@NonNull Object value) {
			super.onNext(value);
			BaseConnectEntity baseConnectEntity = (BaseConnectEntity) value;
			if (baseConnectEntity.isSuccess()) {
				if (UrlConstans.CHECK_VERSION_URL.equals(baseConnectEntity.getUrl())) {
					// The data is a list; its first element is serialized back to JSON and parsed
					// as VersionEntity, turning its untyped form into a typed object.
					mVersionEntity = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson((((ArrayList<?>) baseConnectEntity.getData()).get(0))), VersionEntity.class);
					if (mVersionEntity.isUpdate()) {
                        Log.e(TAG, "onNext: 需要更新");
                        // The handler goes to the view so its dialog buttons and download can post
                        // messages back here.
                        mSettingView.needUpdate(mVersionEntity, mHandler);
                        mCacheApk = "eb/DianZiShangWu_" + mVersionEntity.getVersionNum();
                        mInstallApk = "eb/" + MD5Utils.getMD5Str("DianZiShangWu_" + mVersionEntity.getVersionNum() + "_finish");
                    } else {
						mSettingView.isLatestVersion();
					}
				}
			} else {
				Log.e(TAG, "onNext Error : " + (StringUtils.isEmpty(baseConnectEntity.getTips()) ? "" : baseConnectEntity.getTips()));
				// Failures reach the view with the request URL, so it can tell which call failed.
				mSettingView.httpConnectFailure(baseConnectEntity.getUrl(), baseConnectEntity.getMessage());
			}
		}

		@Override
		public void onError(@NonNull Throwable e) {
			super.onError(e);
			// Only the cause is logged; the view gets no error callback here.
			Log.e(TAG, "onError: e = " + e.getCause());
		}
	}
}
