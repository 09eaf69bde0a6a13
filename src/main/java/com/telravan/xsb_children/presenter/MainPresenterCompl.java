/*
 * Fetches payment parameters for a recharge order and passes them on to the payment step.
 * getWeixinPayReq and getAliPayOrderStr each store the order, send its id as a string on the io
 * scheduler, and deliver the reply on the main thread to one shared MainObserver. The observer
 * branches on the response URL: WeChat Pay parameters go to MainActivity.sendPayReq, and an Alipay
 * order string goes to the current MainActivity. Failed replies are reported to the view.
 */
package com.telravan.xsb_children.presenter;

import android.content.Context;
import android.util.Log;

import com.telravan.xsb_children.ProjectApplication;
import com.telravan.xsb_children.activity.MainActivity;
import com.telravan.xsb_children.bean.BaseConnectEntity;
import com.telravan.xsb_children.bean.RechargeRecordInfo;
import com.telravan.xsb_children.http.MyObserver;
import com.telravan.xsb_children.interfaces.MainContract;
import com.telravan.xsb_children.model.MainModelCompl;
import com.telravan.xsb_children.thirdparty.wx.PayReqResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

public class MainPresenterCompl implements MainContract.IMainPresenter {

    private final String TAG = getClass().getSimpleName();

    private MainContract.IMainView mMainView;
    private MainContract.IMainModel mMainModel;
    /**
     * Order of the most recent payment request, replaced on each call.
     */
    private RechargeRecordInfo mRechargeRecordInfo;

    private MainObserver mMainObserver;

    @Inject
    public MainPresenterCompl(MainContract.IMainView mainView) {
        mMainView = mainView;
        mMainModel = new MainModelCompl(mainView);
        // The starting URL is overwritten by setUrl before each request.
        mMainObserver = new MainObserver(mMainView.getContext(), "http://203.0.113.1:15080/eb-gateway/oauth2Login");
    }

    @Override
    public void initData() {

    }

    @Override
    public void getWeixinPayReq(RechargeRecordInfo rechargeRecordInfo) {

        mRechargeRecordInfo = rechargeRecordInfo;

        // Concatenating with "" hands the model the order id as a string, whatever its numeric
        // type.
        mMainModel.getWeixinPayReq(rechargeRecordInfo.getOrderId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mMainObserver.setUrl("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getWeixinPayReq"));
    }

    @Override
    public void getAliPayOrderStr(RechargeRecordInfo rechargeRecordInfo) {

        mRechargeRecordInfo = rechargeRecordInfo;

        mMainModel.getAliPayOrderStr(rechargeRecordInfo.getOrderId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mMainObserver.setUrl("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAliPayOrderInfoStr"));
    }

    @Override
    public void finishActivity() {
        mMainObserver.disposeObserver();
    }

    private class MainObserver extends MyObserver {

        public MainObserver(Context context, String url) {
            super(context, url);
        }

        @Override
        public void onNext(@NonNull Object baseConnectEntity) {

            super.onNext(baseConnectEntity);

            BaseConnectEntity entity = (BaseConnectEntity) baseConnectEntity;
            if (entity.isSuccess()) {

                if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getWeixinPayReq".equals(entity.getUrl())) {

                    // The first data element goes through a Gson round trip to become a
                    // PayReqResult.
                    PayReqResult payReqResult = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)), PayReqResult.class);

                    Log.d(TAG, "getWeixinPayReq: " + payReqResult);

                    MainActivity.sendPayReq(payReqResult);

                } else if ("http://203.0.113.1:15080/eb-gateway/mobile/exec?m=getAliPayOrderInfoStr".equals(entity.getUrl())) {

                    // The first data element is read back through Gson as a plain String.
                    String aliPayOrderStr = ProjectApplication.mGson.fromJson(ProjectApplication.mGson.toJson(((ArrayList) entity.getData()).get(0)), String.class);

                    // The order string is passed on only when ProjectApplication.mCurrentContext
                    // is a MainActivity; otherwise nothing happens with it.
                    if (ProjectApplication.mCurrentContext instanceof MainActivity) {
                        ((MainActivity) ProjectApplication.mCurrentContext).execAlipayRsa2(aliPayOrderStr);
                    }
                }

            } else {

                // Failures of both payment requests reach the view with the URL, so the view can
                // tell which one failed.
                mMainView.httpConnectFailure(entity.getUrl(), entity.getMessage());
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {

            // Errors are left to the base observer and then logged. There is no payment-specific
            // fallback here.
            super.onError(e);
            Log.e(TAG, "onError: e = " + e.getCause());
        }
    }
}
