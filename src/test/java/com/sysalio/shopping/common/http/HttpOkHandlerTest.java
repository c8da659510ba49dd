/*
 * Feeds raw replies straight into HttpOkHandler's onSuccess and onFailure, then checks which
 * listener callback fires and with which url, message and code. The listener writes one line per
 * callback into calls, so each assertion reads calls by the order in which replies were fed.
 */
package com.sysalio.shopping.common.http;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HttpOkHandlerTest {
    /**
     * One formatted entry per callback, in arrival order.
     */
    private final List<String> calls = new ArrayList<>();
    private final HttpOkHandler handler = new HttpOkHandler(new HttpOkHandler.HttpProcessListener() {
        @Override
        public void httpSuccess(String url, int code, Object data) {
            calls.add("ok " + url + " " + code + " " + data);
        }

        @Override
        public void httpFailed(String url, String msg, String code) {
            calls.add("failed " + url + " " + msg + " " + code);
        }

        @Override
        public void onFileSuccess(String url) {
        }
    }, null);

    @Test
    public void theDataPartReachesHttpSuccessAsText() {
        // With code 0, the data part reaches httpSuccess as text. Objects and arrays arrive as
        // JSON text, a string arrives without its quotes, JSON null as "null" and a number as its
        // digits.
        handler.onSuccess("u1", 200, "{\"code\":0,\"message\":\"\",\"data\":{\"count\":3}}");
        handler.onSuccess("u2", 200, "{\"code\":0,\"data\":[\"a\",\"b\"]}");
        handler.onSuccess("u3", 200, "{\"code\":0,\"data\":\"alipay order\"}");
        handler.onSuccess("u4", 200, "{\"code\":0,\"data\":null}");
        handler.onSuccess("u5", 200, "{\"code\":0,\"data\":7}");
        assertEquals("ok u1 0 {\"count\":3}", calls.get(0));
        assertEquals("ok u2 0 [\"a\",\"b\"]", calls.get(1));
        assertEquals("ok u3 0 alipay order", calls.get(2));
        assertEquals("ok u4 0 null", calls.get(3));
        assertEquals("ok u5 0 7", calls.get(4));
    }

    @Test
    public void businessErrorsBadRepliesAndNoNetworkGoToHttpFailed() {
        // A nonzero code goes to httpFailed with the server's message, and the code is given as
        // text.
        handler.onSuccess("u1", 200, "{\"code\":3,\"message\":\"验证码错误\",\"data\":null}");
        // A body that is not JSON gives the parse-error message, with the HTTP status used as the
        // code.
        handler.onSuccess("u2", 200, "<html>");
        // When an exception is present, the no-network message fills both message and code.
        // Without one (next line), the status appears in brackets in the message and is also the
        // code.
        handler.onFailure("u3", 0, null, new IOException("refused"));
        handler.onFailure("u4", 502, "bad gateway", null);
        assertEquals("failed u1 验证码错误 3", calls.get(0));
        assertEquals("failed u2 数据解析异常 200", calls.get(1));
        assertEquals("failed u3 当前网络不可用，请检查网络 当前网络不可用，请检查网络", calls.get(2));
        assertEquals("failed u4 服务器异常(502) 502", calls.get(3));
    }
}
