/*
 * Checks the logistics screen of a shipped order. The fixture advances product 1003 twice and the
 * inbound tab (flag 4) lists it. The row's left button starts ViewLogisticsActivity, and the test
 * builds that screen from the captured intent. The state text is filled in asynchronously, so the
 * test waits for it before it reads the waybill, the source and the route rows.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.ViewLogisticsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the logistics of a shipped order: waybill, current state and routes. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Before
    public void setUp() {
        StandInShop.server();
    }

    @Test
    public void showsRoutesFromInboundRow() {
        UserInfo user = OrderFixture.user("13800000508");
        OrderFixture.order(user, "1003", 2);
        MyOrderActivity orders = OrderFixture.myOrders(4);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.inbound_fragment_recycler_view) == 1);
        Intent intent = OrderFixture.tap(orders, R.id.inbound_fragment_recycler_view, 0, R.id.order_double_button_left);
        ViewLogisticsActivity screen = Robolectric.buildActivity(ViewLogisticsActivity.class, intent).setup().get();
        TextView state = screen.findViewById(R.id.logistics_current_state_text);
        // The state text is the sign that the logistics answer has been shown. The waybill, the
        // source and the routes are read after this point with no further waits.
        StandInShop.waitFor(() -> "运输中".equals(state.getText().toString()));
        assertTrue(((TextView) screen.findViewById(R.id.waybill_numbers_text)).getText().toString().startsWith("SF"));
        assertEquals("SF", ((TextView) screen.findViewById(R.id.information_sourcess_text)).getText().toString());
        LinearLayout routes = screen.findViewById(R.id.list_logistics);
        // Route rows are direct children of the LinearLayout, and exactly two are expected. The
        // row at index 1 must mention 出库.
        assertEquals(2, routes.getChildCount());
        assertTrue(((TextView) routes.getChildAt(1).findViewById(R.id.text_message)).getText().toString().contains("出库"));
    }
}
