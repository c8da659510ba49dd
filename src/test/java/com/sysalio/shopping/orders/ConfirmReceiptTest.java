/*
 * Confirms receipt in MyOrderActivity, once from the inbound tab's row button and once from
 * OrderInfoActivity. Each confirm is followed by OrderFixture.confirm, and after each one the
 * inbound list shrinks and the server state becomes NON_EVALUATE. The test ends by checking that
 * the all tab's row 0 still shows the unpaid order.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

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

/** Job 4: confirm receipt from the row and from the details; the order moves to "to review". */
@RunWith(RobolectricTestRunner.class)
public class ConfirmReceiptTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000504");
    }

    @Test
    public void confirmsFromRowAndFromDetails() {
        // Two orders built with 2 fill the inbound tab (tab 3). The one built with 0 appears only
        // on the all tab, giving it 3 rows.
        String a = OrderFixture.order(user, "1006", 2);
        String b = OrderFixture.order(user, "1006", 2);
        OrderFixture.order(user, "1006", 0);
        MyOrderActivity orders = OrderFixture.myOrders(1);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.allorder_recycler) == 3);
        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.inbound_fragment_recycler_view) == 2);

        // Row 0 is b, the newer inbound order. OrderFixture.confirm then settles the confirmation
        // the button asks for.
        OrderFixture.tap(orders, R.id.inbound_fragment_recycler_view, 0, R.id.order_double_button_right);
        OrderFixture.confirm();
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.inbound_fragment_recycler_view) == 1);
        assertEquals("NON_EVALUATE", OrderFixture.state(user, b));

        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                OrderFixture.tap(orders, R.id.inbound_fragment_recycler_view, 0, R.id.product_icon_linear)).setup().get();
        // The same button reads 确认收货 before the confirm and 立即评价 after it.
        TextView confirm = info.findViewById(R.id.activity_orderinfo_pay);
        StandInShop.waitFor(() -> "确认收货".equals(confirm.getText().toString()));
        confirm.performClick();
        OrderFixture.confirm();
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.inbound_fragment_recycler_view) == 0);
        TextView state = info.findViewById(R.id.activity_orderinfo_wait);
        StandInShop.waitFor(() -> "待评价".equals(state.getText().toString()));
        assertEquals("立即评价", confirm.getText().toString());
        assertEquals("NON_EVALUATE", OrderFixture.state(user, a));
        // the inbound position is not taken for a row of the all tab (there: the unpaid order)
        ((TabHost) orders.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Row 0 on the all tab is the unpaid order, created last, and it must still read 等待付款.
        assertEquals("等待付款", ((TextView) OrderFixture.row(orders, R.id.allorder_recycler, 0)
                .findViewById(R.id.order_state_textView)).getText().toString());
    }
}
