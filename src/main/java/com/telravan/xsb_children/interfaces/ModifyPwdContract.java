package com.telravan.xsb_children.interfaces;

import android.content.Context;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.module.ModifyPwdModule;

import dagger.Component;

import io.reactivex.Observable;

/**
 * 内容描述:ModifyPwdActivity公共接口
 */

public interface ModifyPwdContract {
    /**
     * ModifyPwdActivity对应的mvp的view层接口
     */
    interface IModifyPwdView {
        /**
         * 获取界面显示的上下文
         *
         * @return context
         */
        Context getContext();

        /**
         * 修改密码成功的操作
         */
        void modifyPasswordSuccess();

        /**
         * 请求错误时对应操作
         *
         * @param flag          具体请求的标识
         * @param httpErrorInfo 请求出现的错误信息
         */
        void httpConnectFailure(String flag ,String httpErrorInfo);

        /**
         * 错误信息提醒
         * @param httpErrorInfo snackBar显示的字符串名字
         */
        void showSnackbar(String httpErrorInfo);
    }

    /**
     * ModifyPwdActivity对Model层接口
     */
    interface IModifyPwdModel {

        /**
         * 修改密码
         *
         * @param phoneNo     用户账号
         * @param validateStr 服务器获取的验证码
         * @return retrofit请求
         */
        Observable<BaseConnectEntity> modifyPassword(String phoneNo, String validateStr);
    }

    /**
     * 给ModifyPwdActivity初始化的接口
     */
    @Component(modules = ModifyPwdModule.class)
    interface ModifyPwdComponent {
        /**
         * 将dagger产生的实例注入到指定对象中
         *
         * @param view 注入的目标对象
         */
        void Inject(IModifyPwdView view);

        /**
         * Returns the presenter that ModifyPwdModule supplies. Inject takes IModifyPwdView, an
         * interface type with no instance fields, so it injects nothing and the activity gets its
         * presenter only here. In this contract httpConnectFailure takes the flag first and the
         * error text second, the reverse of the Capture and Main contracts. Check argument order
         * when you share handlers across screens.
         */
        IModifyPwdPresenter getPresenter();
    }

    /**
     * ModifyPwdActivity对Presenter层接口
     */
    @dagger.Module
    interface IModifyPwdPresenter {
        /**
         * 开始初始化数据
         */
        void initData();
        /**
         * 修改密码
         *
         * @param phoneNo     手机号
         * @param password    密码
         */
        void modifyPassword(String phoneNo, String password);

        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();
    }
}
