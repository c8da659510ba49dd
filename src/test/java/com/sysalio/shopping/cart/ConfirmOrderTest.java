package com.sysalio.shopping.cart;

import static com.sysalio.shopping.StandInShop.post;
import static com.sysalio.shopping.StandInShop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.address.MyAddressActivity;
import com.sysalio.shopping.ui.activity.mycenter.coupon.CouponActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 3 of issue 11: confirming an order (ConfirmOrder) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConfirmOrderTest {

    @Before
    public void setUp() {
        StandInShop.server();
    }

    /**
     * Adds an address for the user; the street is built from name, so two calls give two distinct
     * addresses, listed in the order they were added.
     */
    static void address(String token, String name) {
        post(HttpRequestUrl.getMyCenterAdress(), "token", token, "receiveName", name, "phoneNumber", "13900000000",
                "idcard", "110101199001011234", "region", "浙江省宁波市", "address", name + "路1号", "areaId", "");
    }

    /**
     * Puts one of pid in the cart, then reads the sid of the first item in the first cart group.
     * That is the item just added only when the cart held nothing before. The method then opens
     * ConfirmOrder and waits for the item list to fill, and it returns the controller so later
     * result intents can be delivered with newIntent.
     */
    static ActivityController<ConfirmOrder> confirm(String token, String pid) {
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", pid, "quantity", "1");
        String sid = post(HttpRequestUrl.getSHOPINGCARLIST(), "token", token).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonArray("shopcars").get(0).getAsJsonObject().get("sid").getAsString();
        // Each pids entry has the form pid:quantity.
        Intent intent = new Intent().putStringArrayListExtra("pids", new ArrayList<>(Arrays.asList(pid + ":1")))
                .putStringArrayListExtra("sids", new ArrayList<>(Arrays.asList(sid)));
        ActivityController<ConfirmOrder> c = Robolectric.buildActivity(ConfirmOrder.class, intent).setup();
        waitFor(() -> ((ViewGroup) c.get().findViewById(R.id.ll_list)).getChildCount() > 0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderTakesAnotherAddressAndACouponAndSubmits() {
        String token = StandInShop.login("13800000203", "secret203").getToken();
        address(token, "张三");
        address(token, "李四");
        post(HttpRequestUrl.getCouponExchange(), "token", token, "sn", "WELCOME10");
        ActivityController<ConfirmOrder> c = confirm(token, "1001");
        ConfirmOrder order = c.get();
        // The address added first is the one shown before any choice is made.
        assertEquals("张三", text(order, R.id.address_name));
        assertEquals("浙江省宁波市张三路1号", text(order, R.id.address));
        assertEquals(1, ((ViewGroup) order.findViewById(R.id.ll_list)).getChildCount());
        assertEquals("新西兰婴儿奶粉1段 900g", text(order, R.id.item_name));
        // Real payment equals the total of 228.00; the tariff is shown but not added to it.
        assertEquals("¥228.00", text(order, R.id.total_cost));
        assertEquals("满199元包邮", text(order, R.id.baoyou));
        assertEquals("¥27.13", text(order, R.id.tariff));
        // The coupon exchanged above counts as one usable coupon.
        assertEquals("有1张可用", text(order, R.id.coupon_look));
        assertEquals("¥228.00", text(order, R.id.real_payment));

        order.findViewById(R.id.actionbar_Right).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        assertEquals("1", pick.getStringExtra("confirmflag"));
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
        ListView list = addresses.findViewById(R.id.id_myaddress_list);
        // Both addresses must be listed and the second row laid out before it can be clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildAt(1) != null);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // The intent the address list starts is delivered to ConfirmOrder as a new intent, and
        // that is how the chosen address reaches it.
        c.newIntent(shadowOf(addresses).getNextStartedActivity());
        assertEquals("李四", text(order, R.id.address_name));

        order.findViewById(R.id.coupon_look).performClick();
        Intent coupons = shadowOf(order).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
        CouponActivity couponPage = Robolectric.buildActivity(CouponActivity.class, coupons).setup().get();
        RecyclerView couponList = couponPage.findViewById(R.id.coupon_recyclerview);
        waitFor(() -> couponList.findViewHolderForAdapterPosition(0) != null);
        // Choosing the only coupon comes back through the same newIntent path.
        couponList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        c.newIntent(shadowOf(couponPage).getNextStartedActivity());
        assertEquals("- ¥10.00", text(order, R.id.coupon));
        // 228.00 − 10.00 = 218.00.
        assertEquals("¥218.00", text(order, R.id.real_payment));

        order.findViewById(R.id.confirm_btn).performClick();
        // Submitting is asynchronous. The wait only peeks, so getNextStartedActivity below still
        // receives the payment intent.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(218.0, pay.getDoubleExtra("totalPrice", 0), 0.001);
        String oid = pay.getStringExtra("oid");
        // The stored order must carry the address picked, not the one shown first.
        assertEquals("李四", post(HttpRequestUrl.getMyCenterProduct(), "token", token, "oid", oid).getAsJsonObject("data")
                .getAsJsonObject("address").get("receiveName").getAsString());
    }

    @Test
    public void refusesAnOrderWithoutAddress() {
        String token = StandInShop.login("13800000204", "secret204").getToken();
        ConfirmOrder order = confirm(token, "1003").get();
        // Without an address the no-address view shows, and confirming then only shows a toast and
        // starts nothing.
        assertEquals(View.VISIBLE, order.findViewById(R.id.no_address).getVisibility());
        order.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "收货地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
