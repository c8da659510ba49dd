package com.sysalio.shopping.cart;

import static com.sysalio.shopping.StandInShop.post;
import static com.sysalio.shopping.StandInShop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.app.StandInAlipay;
import com.google.gson.JsonObject;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5 of issue 11: paying an order with Alipay (billing stand-in) and by bank card. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    private String token;

    @Before
    public void setUp() {
        StandInShop.server();
    }

    /** A new order of the user (address added, one product), as ConfirmOrder submits it. */
    private JsonObject order(String phone) {
        // The password is secret plus the phone number from index 8, so 13800000206 gives
        // secret206.
        token = StandInShop.login(phone, "secret" + phone.substring(8)).getToken();
        ConfirmOrderTest.address(token, "王五");
        // The address just added is the user's only one, so index 0 is it.
        String aid = post(HttpRequestUrl.getMyCenterAdressAll(), "token", token).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("aid").getAsString();
        // Submits one of 1001 with empty sids and cid; the reply's data carries oid and
        // totalPrice.
        return post(HttpRequestUrl.getSUBMITORDER(), "token", token, "aid", aid, "pids", "1001:1", "sids", "", "cid", "")
                .getAsJsonObject("data");
    }

    private PayOrderActivity open(JsonObject order) {
        // The indexes 3 and 2 are checked later in the broadcasts sent after payment.
        Intent intent = new Intent().putExtra("oid", order.get("oid").getAsString())
                .putExtra("totalPrice", order.get("totalPrice").getAsDouble())
                .putExtra("orderIndex", 3).putExtra("pendingIndex", 2);
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    private String state(String oid) {
        return post(HttpRequestUrl.getMyCenterProduct(), "token", token, "oid", oid).getAsJsonObject("data")
                .getAsJsonObject("orders").get("state").getAsString();
    }

    @Test
    public void alipayAnswersUnpaidAndOnlyATestMakesItPaid() {
        JsonObject order = order("13800000206");
        String oid = order.get("oid").getAsString();
        PayOrderActivity pay = open(order);
        assertEquals("¥228.00", ((TextView) pay.findViewById(R.id.total_pay_tv)).getText().toString());
        pay.findViewById(R.id.ali_pay_rb).performClick();
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The pay string handed to PayTask must name the order as out_trade_no.
        assertTrue(PayTask.lastPayInfo.contains("out_trade_no=\"" + oid + "\""));
        assertFalse(pay.isFinishing());
        assertEquals("NON_PAYMENT", state(oid));
        // A failed payment sends no broadcasts, so the success broadcasts later sit at indexes 0
        // and 1.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        // answer returns the previous reply, which is restored in finally so later payments see it
        // again.
        String unpaid = StandInAlipay.answer(StandInAlipay.PAID);
        try {
            pay.findViewById(R.id.confirm_pay_btn).performClick();
            waitFor(pay::isFinishing);
        } finally {
            StandInAlipay.answer(unpaid);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // After success, the first broadcast moves the order at orderIndex 3 to NON_RECEIVING and
        // the second deletes pendingIndex 2.
        assertEquals("action_update_orderstate", sent.get(0).getAction());
        assertEquals("NON_RECEIVING", sent.get(0).getStringExtra("statue"));
        assertEquals(3, sent.get(0).getIntExtra("orderIndex", -1));
        assertEquals("action_delete_pending", sent.get(1).getAction());
        assertEquals(2, sent.get(1).getIntExtra("pendingIndex", -1));
    }

    @Test
    public void bankCardOpensTheServersPageInWebView() {
        JsonObject order = order("13800000207");
        PayOrderActivity pay = open(order);
        pay.findViewById(R.id.bank_card_rb).performClick();
        pay.findViewById(R.id.confirm_pay_btn).performClick();
        // The bank card path starts the web page and finishes the payment screen.
        waitFor(pay::isFinishing);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("weburl");
        // The URL is the bank-card order endpoint followed by /page?oid= and the order id.
        assertEquals(HttpRequestUrl.getLianlianzhifuOrder() + "/page?oid=" + order.get("oid").getAsString(), url);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("连连支付", ((TextView) web.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());
    }
}
