package com.alipay.sdk.app;

/** For tests only: what the billing stand-in PayTask answers (the app itself never makes it answer paid). */
public final class StandInAlipay {
    public static final String PAID = "resultStatus={9000};memo={};result={success=\"true\"}";

    private StandInAlipay() {
    }

    /** Sets the answer of PayTask.pay and returns the one before. */
    public static String answer(String answer) {
        String before = PayTask.answer;
        PayTask.answer = answer;
        return before;
    }
}
