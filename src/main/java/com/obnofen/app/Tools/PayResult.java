/*
 * Holds the resultStatus and result entries of a payment result map as plain strings.
 */
package com.obnofen.app.Tools;

import java.util.Map;

//支付宝 payV2 的返回
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Keys absent from the map leave the fields null; a null map throws.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
