/*
 * Receives WeChat SDK callbacks. Each intent, whether it arrives at creation or is redelivered,
 * goes to the shared ProjectApplication.mIWXApi, which calls back onReq or onResp here. Only a
 * SendAuth response received while mWXEntryFlag is 2 writes ProjectApplication.mWxLoginCode. Both
 * callbacks finish the activity.
 */
package com.lanvaria.qzx272294.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telravan.xsb_children.ProjectApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信授权登录的回调页（微信只回调应用包名下的wxapi.WXEntryActivity）：
 * 授权成功时保存code，LoginActivity在onResume时用它登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If handleIntent returns false, the activity closes here instead of waiting for a
        // callback.
        if (!ProjectApplication.mIWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This makes later getIntent calls return the new intent rather than the one from
        // creation.
        setIntent(intent);
        if (!ProjectApplication.mIWXApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        //微信登录：授权成功时保存code，取消或拒绝时不留下code
        if (resp instanceof SendAuth.Resp && ProjectApplication.mWXEntryFlag == 2) {
            // A response with a code other than ERR_OK stores null, which overwrites any earlier
            // code.
            ProjectApplication.mWxLoginCode = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
        }
        finish();
    }
}
