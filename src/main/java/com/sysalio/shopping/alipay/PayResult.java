/*
 * Splits a raw payment result on semicolons and keeps the braced values of the resultStatus and
 * result fields; other fields are ignored, and missing ones stay null.
 */
package com.sysalio.shopping.alipay;

/**
 * 支付宝支付结果: parses the string PayTask.pay returns,
 * resultStatus={9000};memo={...};result={...}. 9000 = paid, 8000 = being confirmed.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // For example, "result={abc}" has a prefix of length 8 and its last brace at index 11,
        // which gives "abc".
        if (start != 0 || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
