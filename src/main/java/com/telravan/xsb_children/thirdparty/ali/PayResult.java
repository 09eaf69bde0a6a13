/*
 * Holds the resultStatus value from an Alipay payV2 result map; a null map leaves it null, and all
 * other keys are ignored.
 */
package com.telravan.xsb_children.thirdparty.ali;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的封装. resultStatus: 9000 支付成功, 6001 用户取消, 其他为失败.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
