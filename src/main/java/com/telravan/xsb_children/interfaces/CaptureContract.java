package com.telravan.xsb_children.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.google.zxing.Result;
import com.telravan.xsb_children.module.CaptureModule;

import dagger.Component;

/**
 * 内容描述:仅对应activity_capture
 */

public interface CaptureContract {
    /**
     * Capture对应的mvp的view层接口
     */
    interface ICaptureView {
        /**
         * 获取界面显示的上下文
         *
         * @return context
         */
        Context getContext();

        /**
         * 请求错误时对应操作
         *
         * @param httpErrorInfo 请求出现的错误信息
         * @param flag          具体请求的标识
         */
        void httpConnectFailure(String httpErrorInfo, String flag);

        /**
         * 返回现实内容类型的码值
         *
         * @param code 内容的码值
         */
        void isAppCode(String code);

        /**
         * 返回实际显示的内容
         *
         * @param codeContent 内容的名字
         */
        void returnCodeResult(String codeContent);

        /**
         * 软件外部的二维码信息
         */
        void showExternalLinksDialog();

        /**
         * 显示扫码后的结果弹窗
         */
        void showCodeContentDialog();

        /**
         * 显示登入弹窗
         *
         * @param addressType 开始请求的类型
         * @param args        请求的实体对象
         */
        void showNotLoginDialog(int addressType, Bundle args);

        /**
         * 跳转到loginActivity
         */
        void skipToLoginActivity();

        /**
         * 跳转到WebViewActivity
         */
        void skipToWebViewActivity();

        /**
         * 显示snackBar
         *
         * @param snackStr 显示的内容
         */
        void showSnackBar(String snackStr);

        /**
         * 初始化相机
         *
         * @param surfaceHolder 相机的surfaceHolder
         */
        void initCamera(SurfaceHolder surfaceHolder);
    }

    /**
     * Capture对Model层接口
     */
    interface ICaptureModel {

    }

    /**
     * 给CaptureActivity初始化的接口
     */
    @Component(modules = CaptureModule.class)
    interface CaptureComponent {
        /**
         * 将dagger产生的实例注入到指定对象中
         *
         * @param view 注入的目标对象
         */
        void Inject(ICaptureView view);

        /**
         * Returns the presenter that CaptureModule supplies. Inject takes ICaptureView, an
         * interface type that can hold no instance fields, so Inject fills nothing and the
         * activity gets its presenter only from this method. The component built for this contract
         * needs a CaptureModule before build() and does not cache the provider, so every call asks
         * the module again. Keep the returned reference for the screen's lifetime rather than
         * calling this method again, since a later call need not give the same object.
         */
        ICapturePresenter getPresenter();
    }

    /**
     * Capture对Presenter层接口
     */
    @dagger.Module
    interface ICapturePresenter {
        /**
         * 开始初始化数据
         */
        void initData();

        /**
         * 扫码结果显示,并分析显示结果是app内的还是app外面的
         *
         * @param rResult 扫码结果
         */
        void judgeCodeKind(String rResult);

        /**
         * 添加用户扫码无效的操作行为相关统计
         */
        void recordUserAction();

        /**
         * 识别二维码信息
         *
         * @param path 二维码存储路径
         */
        void identifyPic(String path);

        /**
         * 对扫码信息进行返回操作
         */
        void finishActivity();

        /**
         * 扫描图片中的二维码
         *
         * @param rResult 扫面结果
         * @return 扫描后转化成图片以后对象
         */
        Result scanningImage(String rResult);

        /**
         * 对扫描出来的二维码二次处理
         *
         * @param cResult 原始扫描结果
         * @return 处理后字符串
         */
        String recodeStr(String cResult);
    }
}
