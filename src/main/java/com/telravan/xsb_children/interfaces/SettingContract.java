/*
 * Defines the settings screen's MVP contract. Its presenter covers cache cleanup, changing user,
 * version checking, cancelling or deleting a downloaded apk, and installing it. The model offers
 * only checkVersion, returned as an Observable of BaseConnectEntity. The view is told whether the
 * app is current. When it is not, needUpdate hands it a VersionEntity together with a Handler
 * meant for the download's main-thread updates. Download state reaches the view through
 * showDownloadDialog, setDownloadProgress, dismissDownDialog and showDownloadErrorDialog.
 */
package com.telravan.xsb_children.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.module.SettingModule;

import dagger.Component;

import io.reactivex.Observable;

import java.io.File;

/**
 * Groups the view, model, component and presenter interfaces of the settings screen, so each layer
 * depends only on its peer's interface. DaggerSettingContract_SettingComponent in this package
 * implements the component, building the presenter from a SettingModule.
 */
public interface SettingContract {
    /**
     * SettingActivity对应的mvp的view层接口
     */
    interface ISettingView {
        /**
         * 清理缓存
         */
        void cleanCacheSuccess();

        /***
         * 错误信息提醒
         * @param httpErrorInfo snackBar显示的字符串名字
         */
        void showSnackbar(String httpErrorInfo);

        /**
         * 当前是否为最新版本
         */
        void isLatestVersion();

        /**
         * 当前需要更新
         * @param mVersionInfo 版本更新实体
         * @param mHandler 下载用主线程
         */
        void needUpdate(VersionEntity mVersionInfo, Handler mHandler);

        /**
         * 获取上下文
         *
         * @return context
         */
        Context getContext();

        /**
         * 请求错误时对应操作
         *
         * @param flag          具体请求的标识
         * @param httpErrorInfo 请求出现的错误信息
         */
        void httpConnectFailure(String flag, String httpErrorInfo);

        /**
         * 准备安装包下载
         */
        void showDownloadDialog();

        /**
         * 更新下载进度
         *
         * @param progress 进度
         */
        void setDownloadProgress(int progress);

        /**
         * 关闭下载对话框
         */
        void dismissDownDialog();

        /**
         * 下载错误的情况下的提示
         */
        void showDownloadErrorDialog();

        /**
         * 退出登入成功
         */
        void logOffSuccess();

        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();
    }

    /**
     * ISettingActivity对Model层接口
     */
    interface ISettingModel {

        /**
         * 检测版本更新
         *
         * @return retrofit请求
         */
        Observable<BaseConnectEntity> checkVersion();
    }

    /**
     * 给SettingActivity初始化的接口
     */
    @Component(modules = SettingModule.class)
    interface SettingComponent {
        /**
         * 将dagger产生的实例注入到指定对象中
         *
         * @param view 注入的目标对象
         */
        void Inject(ISettingView view);

        /**
         * DaggerSettingContract_SettingComponent answers this through a provider made from the
         * SettingModule given to its builder. Its Inject sets no fields on the view, so this
         * method is how the view obtains the presenter.
         */
        ISettingPresenter getPresenter();
    }

    /**
     * SettingActivity对Presenter层接口
     */
    @dagger.Module
    interface ISettingPresenter {
        /**
         * 开始初始化数据
         */
        void initData();

        /**
         * 清理缓存
         */
        void cleanCache();

        /**
         * 更换用户
         */
        void changeUser();

        /**
         * 检测版本更新
         */
        void checkVersion();

        /**
         * 取消下载
         */
        void cancelDownload();

        /**
         * 删除无用的apk
         */
        void deleteApk();

        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();

        /**
         * 处理检测到版本更新后续逻辑
         * @param mView  当前上下文
         */
        void processingDownLogic(View mView, int versionCode);

        /**
         * 启安装包或者跳转到安装界面
         */
        void installApk(Context context, File file, boolean isPerform);
    }
}
