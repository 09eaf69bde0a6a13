package com.telravan.xsb_children.interfaces;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.VersionEntity;
import com.telravan.xsb_children.module.LoadingModule;

import dagger.Component;

import io.reactivex.Observable;

import java.io.File;

/**
 * 内容描述:LoadingActivity专用接口
 */

public interface LoadingContract {
    /**
     * LoadingActivity对应的mvp的view层接口
     */
    interface ILoadingView {
        /**
         * 获取界面显示的上下文
         *
         * @return context
         */
        Context getContext();

        /**
         * 网络请求出现问题
         *
         * @param errorStatus 错误的类型
         * @param fileName    错误出现对应的文件名
         */
        void httpConnectFailure(String errorStatus, String fileName);

        /**
         * 交给view层判读并处理对应事件
         */
        void loginSuccess();

        /**
         * 网络处理并实例化实体类数据后交予MainActivity处理
         */
        void startApp();

        /**
         * 检测到有新版本需要更新数据时调用
         *
         * @param versionEntity 更新新版本的实体
         * @param mHandler      更新界面需要的主线程handler
         */
        void updateApp(VersionEntity versionEntity, Handler mHandler);
        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();


        /**
         * 检测到有新版本调用对话框
         */
        void showDownloadDialog();

        /**
         * 显示下载进度
         *
         * @param progress 设置下载的图形界面进度值
         */
        void setDownloadProgress(int progress);

        /**
         * 移除对话框
         */
        void dismissDownDialog();

        /**
         * 版本号过旧
         */
        void showOverdueUpdate();

        /**
         * 下载错误的情况下的提示
         */
        void showDownloadError();

        /**
         * 网络出现问题
         */
        void networkDisconnected();
    }

    /**
     * LoadingActivity对Model层接口
     */
    interface ILoadingModel {

        /**
         * 背景自动登录
         *
         * @param phoneNo          用户的账号
         * @param passwordStr      用户的加密密码
         * @return retrofit请求
         */
        Observable<BaseConnectEntity> automaticLogin(String phoneNo, String passwordStr);

        /**
         * 第三方接入开始自动登录
         *
         * @param deviceId         用户的id
         * @param deviceKey        用户的秘钥
         * @param deviceType       用户的类型
         * @param sourceID         当前请求对应的id
         * @param nickName         微信用户昵称
         * @return retrofit请求
         */
        Observable<BaseConnectEntity> automaticLoginByThirdParty(String deviceId, String deviceKey, String deviceType, String sourceID, String nickName);

        /**
         * 检测版本更新
         * @return retrofit请求
         */
        Observable<BaseConnectEntity> checkVersion();
    }

    /**
     * 给LoadingActivity初始化的接口
     */
    @Component(modules = LoadingModule.class)
    interface LoadingComponent {
        /**
         * 将dagger产生的实例注入到指定对象中
         *
         * @param view 注入的目标对象
         */
        void Inject(ILoadingView view);

        /**
         * Returns the presenter that LoadingModule supplies. Inject takes ILoadingView, an
         * interface type with no instance fields, so it injects nothing and the activity gets its
         * presenter only here. The component built for this contract requires the module at
         * build() and does not cache the provider, so each call asks LoadingModule again. Keep one
         * reference for the activity's lifetime so that checkVersion, processingDownLogic,
         * cancelDownload, deleteApk and installApk all run on the same presenter. Here
         * httpConnectFailure takes the error status first and a file name second.
         */
        ILoadingPresenter getPresenter();
    }

    /**
     * LoadingActivity对Presenter层接口
     */
    @dagger.Module
    interface ILoadingPresenter {
        /**
         * 对像初始
         */
        void initData();

        /**
         * 在基类中开始自动登录
         */
        void automaticLogin();

        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();


        /**
         * 检测版本更新
         */
        void checkVersion();

        /**
         * 处理检测到版本更新后续逻辑
         */
        void processingDownLogic(View mView, int versionCode);

        /**
         * 取消下载
         */
        void cancelDownload();

        /**
         * 删除无用的apk
         */
        void deleteApk();

        /**
         * 启安装包或者跳转到安装界面
         */
        void installApk(Context context, File file, boolean isPerform);
    }
}
