package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: my orders opened on a tab, each tab listing its state, paged by pulling up. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000501");
    }

    @Test
    public void opensOnPendingTabPagesAndSwitchesToShipped() {
        for (int i = 0; i < 11; i++) {
            OrderFixture.order(user, "1003", 0);
        }
        OrderFixture.order(user, "1007", 1);
        MyOrderActivity a = OrderFixture.myOrders(2);
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        assertEquals(1, tabs.getCurrentTab());
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 10);
        View row = OrderFixture.row(a, R.id.pendingRecyclerview, 0);
        assertEquals("等待付款", ((TextView) row.findViewById(R.id.order_state_textView)).getText().toString());
        assertEquals("取消订单", ((TextView) row.findViewById(R.id.order_double_button_left)).getText().toString());
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.order_double_button_left).getParent()).getVisibility());

        ((BGARefreshLayout) a.findViewById(R.id.pendingRefeshView)).beginLoadingMore();
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 11);

        tabs.setCurrentTab(2);
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.my_shipped_recyclerview) == 1);
        View shipped = OrderFixture.row(a, R.id.my_shipped_recyclerview, 0);
        assertEquals("等待发货", ((TextView) shipped.findViewById(R.id.order_state_textView)).getText().toString());
    }
}
