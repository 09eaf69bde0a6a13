/*
 * Reuses the inherited intent handling and reports pay results to MainActivity.payResult as a
 * success flag.
 */
package com.lanvaria.qzx272294.wxapi;

import com.telravan.xsb_children.activity.MainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付的回调页（微信只回调应用包名下的wxapi.WXPayEntryActivity）：支付结果交给页面
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            MainActivity.payResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }
}
