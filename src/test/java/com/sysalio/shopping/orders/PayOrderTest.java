/*
 * Checks both ways into the pay screen for an unpaid order: the pending row's right button and the
 * pay button in the order details. Each way must start PayOrderActivity with the order id in the
 * oid extra, and the way through the details also passes pendingIndex 0, the row's position on the
 * pending tab. The final build checks only that the pay screen opens from the details intent
 * without failing.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import com.sysalio.shopping.ui.activity.orderinfo.PayOrderActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: pay an unpaid order from its row or its details: the pay screen opens on it. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000503");
    }

    @Test
    public void opensPayScreenFromRowAndDetails() {
        String oid = OrderFixture.order(user, "1004", 0);
        MyOrderActivity orders = OrderFixture.myOrders(2);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.pendingRecyclerview) == 1);
        Intent pay = OrderFixture.tap(orders, R.id.pendingRecyclerview, 0, R.id.order_double_button_right);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(oid, pay.getStringExtra("oid"));
        PayOrderActivity screen = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        String total = ((TextView) screen.findViewById(R.id.total_pay_tv)).getText().toString();
        // Only the leading currency sign of the total is checked, not the amount.
        assertTrue(total.startsWith("¥"));

        // Tapping the product icons in the same row opens the details instead of paying.
        Intent details = OrderFixture.tap(orders, R.id.pendingRecyclerview, 0, R.id.product_icon_linear);
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, details).setup().get();
        TextView payButton = info.findViewById(R.id.activity_orderinfo_pay);
        // The pay button's label comes in with the order details, so the test waits for 立即付款
        // before clicking, or it would click a screen not yet filled in.
        StandInShop.waitFor(() -> "立即付款".equals(payButton.getText().toString()));
        payButton.performClick();
        Intent fromDetails = shadowOf(info).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), fromDetails.getComponent().getClassName());
        assertEquals(oid, fromDetails.getStringExtra("oid"));
        // The default of -1 makes a missing extra fail the check instead of reading as row 0.
        assertEquals(0, fromDetails.getIntExtra("pendingIndex", -1));
        Robolectric.buildActivity(PayOrderActivity.class, fromDetails).setup();
    }
}
