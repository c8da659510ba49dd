/*
 * Cancels unpaid orders in MyOrderActivity for a user set up by OrderFixture: once from a row's
 * button and twice from OrderInfoActivity, opened with the intent that tapping a row returns.
 * After each cancel, the test checks the list change the user sees and the state the server
 * records.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.OrderInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: cancel an unpaid order from its row and from its details; the tabs it came from hear of it. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000502");
    }

    @Test
    public void cancelsFromRowAndFromDetails() {
        // Three orders built the same way, so all appear on both the all tab and the pending tab.
        String a = OrderFixture.order(user, "1003", 0);
        String b = OrderFixture.order(user, "1003", 0);
        String c = OrderFixture.order(user, "1003", 0);
        MyOrderActivity orders = OrderFixture.myOrders(1);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.allorder_recycler) == 3);
        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.pendingRecyclerview) == 3);

        // from the row: c leaves the pending list
        OrderFixture.tap(orders, R.id.pendingRecyclerview, 0, R.id.order_double_button_left);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.pendingRecyclerview) == 2);
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELED", OrderFixture.state(user, c));

        // from the details opened on the pending tab: b leaves the pending list
        cancelInDetails(OrderFixture.tap(orders, R.id.pendingRecyclerview, 0, R.id.product_icon_linear));
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.pendingRecyclerview) == 1);
        assertEquals("CANCELED", OrderFixture.state(user, b));

        // from the details opened on the all tab: a's row there turns cancelled
        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Row 2 of the all tab is a, the oldest order. On this tab the row stays and only its
        // state text changes.
        cancelInDetails(OrderFixture.tap(orders, R.id.allorder_recycler, 2, R.id.product_icon_linear));
        StandInShop.waitFor(() -> "交易取消".equals(((TextView) OrderFixture.row(orders, R.id.allorder_recycler, 2)
                .findViewById(R.id.order_state_textView)).getText().toString()));
        assertEquals("CANCELED", OrderFixture.state(user, a));
    }

    private static void cancelInDetails(Intent details) {
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, details).setup().get();
        TextView cancel = info.findViewById(R.id.activity_orderinfo_cancel);
        // Waiting for the label ensures the details have loaded before the click.
        StandInShop.waitFor(() -> "取消订单".equals(cancel.getText().toString()));
        cancel.performClick();
        TextView state = info.findViewById(R.id.activity_orderinfo_wait);
        // The details page itself must switch its state text to cancelled.
        StandInShop.waitFor(() -> "已取消".equals(state.getText().toString()));
    }
}
