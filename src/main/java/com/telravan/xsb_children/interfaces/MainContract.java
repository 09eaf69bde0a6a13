/*
 * Declares the main screen's MVP contract. The view supplies a Context, shows snackbars and
 * handles request failures tagged by an index string. The model's two order-string requests each
 * take an order id and return an Observable of BaseConnectEntity. These match the presenter's
 * Alipay and WeChat methods, which instead receive a whole RechargeRecordInfo. MainComponent,
 * built over MainModule, injects into the view and exposes the presenter.
 */
package com.telravan.xsb_children.interfaces;

import android.content.Context;

import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.RechargeRecordInfo;
import com.telravan.xsb_children.module.MainModule;

import dagger.Component;

import io.reactivex.Observable;

/**
 * 内容描述:MainActivity契约类
 */

public interface MainContract {


    /**
     * 顶层父类View操作(实现类MainActivity)
     */
    interface IMainView {
        /**
         * 获取界面显示的上下文
         *
         * @return context
         */
        Context getContext();

        /**
         * 网络请求失败后操作
         *
         * @param httpErrorInfo 出现的错误信息内容
         * @param index         请求的activity对应标识符
         */
        void httpConnectFailure(String httpErrorInfo, String index);

        /**
         * 显示snackBar
         *
         * @param str 显示的内容
         */
        void showSnackBar(String str);


    }

    /**
     * 顶层父类的mvp的model层(实现类MainModel)
     */
    interface IMainModel {

        /**
         * 获取支付宝订单的校验串
         *
         * @param orderInfoId 生成订单号按充值的金额
         * @return retrofit请求
         */
       Observable<BaseConnectEntity> getAliPayOrderStr(String orderInfoId);

        /**
         * 获取微信订单的校验串
         *
         * @param orderInfoId 生成订单号按充值的金额
         * @return retrofit请求
         */
       Observable<BaseConnectEntity> getWeixinPayReq(String orderInfoId);
    }


    /**
     * MainActivity对应的Presenter层的实现类(MainPresenter)
     */
    @dagger.Module
    interface IMainPresenter {
        /**
         * 对像初始
         */
        void initData();

        /**
         * 获取支付宝的订单校验串
         */
        void getAliPayOrderStr(RechargeRecordInfo rechargeRecordInfo);

        /**
         * 获取微信的订单校验串
         */
        void getWeixinPayReq(RechargeRecordInfo rechargeRecordInfo);

        /**
         * 结束当前activity的生命周期
         */
        void finishActivity();

    }

    /**
     * 对main注入的依赖关系接口
     */
    @Component(modules = {MainModule.class})
    interface MainComponent {
        /**
         * 将dagger产生的实例注入到指定对象中
         *
         * @param view 注入的目标对象
         */
        void Inject(IMainView view);

        // Supplies the IMainPresenter from MainModule; through it the view reaches initData, the
        // two payment requests and finishActivity.
        IMainPresenter getPresenter();
    }
}
