/*
 * Covers the order list opened on a tab through the MyOrderActivity.callMe flag, with pages of 10
 * rows: 11 orders give a first page of 10 and an 11th row after a pull-up load. The tests check
 * the starting tab and the row buttons, switching tabs, a retry after a load-more that failed
 * offline, and the return to page one when a tab is shown again. The last test drives
 * MyCenterOrderAdapter directly with Gson-parsed orders to check that each row's icon grid comes
 * from that row's own products.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.MyCenterOrder;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.adapter.MyCenterOrderAdapter;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // The one paid order belongs on the shipped tab, so the pending list holds only the 11
        // unpaid orders.
        OrderFixture.order(user, "1007", 1);
        MyOrderActivity a = OrderFixture.myOrders(2);
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        // Flag 2 opens on tab index 1, and index 2 below is the shipped tab, so for these tabs the
        // index is one less than the flag.
        assertEquals(1, tabs.getCurrentTab());
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 10);
        View row = OrderFixture.row(a, R.id.pendingRecyclerview, 0);
        assertEquals("等待付款", ((TextView) row.findViewById(R.id.order_state_textView)).getText().toString());
        assertEquals("取消订单", ((TextView) row.findViewById(R.id.order_double_button_left)).getText().toString());
        // Visibility is checked on the parent that holds both buttons, not on the left button
        // itself.
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.order_double_button_left).getParent()).getVisibility());

        ((BGARefreshLayout) a.findViewById(R.id.pendingRefeshView)).beginLoadingMore();
        // A pull-up asks for page two, which holds one order: 10 + 1 = 11.
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 11);

        tabs.setCurrentTab(2);
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.my_shipped_recyclerview) == 1);
        View shipped = OrderFixture.row(a, R.id.my_shipped_recyclerview, 0);
        assertEquals("等待发货", ((TextView) shipped.findViewById(R.id.order_state_textView)).getText().toString());
    }

    @Test
    public void failedLoadMoreAsksForThatPageAgain() {
        UserInfo u = OrderFixture.user("13800000511");
        for (int i = 0; i < 11; i++) {
            OrderFixture.order(u, "1003", 0);
        }
        MyOrderActivity a = OrderFixture.myOrders(1);
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.allorder_recycler) == 10);
        BGARefreshLayout layout = a.findViewById(R.id.all_refresh);
        // The first load-more runs inside StandInShop.offline and must not add rows. After loading
        // stops, a second load-more must still reach row 11, so the failed attempt did not move
        // the page counter past page two.
        StandInShop.offline(layout::beginLoadingMore);
        StandInShop.waitFor(() -> !layout.isLoadingMore());
        layout.beginLoadingMore();
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.allorder_recycler) == 11);
    }

    @Test
    public void tabShownAgainListsFromPageOneAndPagesOn() {
        UserInfo u = OrderFixture.user("13800000512");
        for (int i = 0; i < 11; i++) {
            OrderFixture.order(u, "1003", 0);
        }
        MyOrderActivity a = OrderFixture.myOrders(2);
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 10);
        BGARefreshLayout layout = a.findViewById(R.id.pendingRefeshView);
        layout.beginLoadingMore();
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 11);
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        // Switching away and back makes the pending tab list again from page one, so the count
        // drops from 11 to 10.
        tabs.setCurrentTab(0);
        tabs.setCurrentTab(1);
        // The wait also needs loading to have stopped, so the next load-more does not overlap the
        // reload.
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) != 11 && !layout.isLoadingMore());
        assertEquals(10, OrderFixture.rows(a, R.id.pendingRecyclerview));
        layout.beginLoadingMore();
        // Paging on from the reset reaches 11 again, which shows the page counter was reset along
        // with the rows.
        StandInShop.waitFor(() -> OrderFixture.rows(a, R.id.pendingRecyclerview) == 11);
    }

    @Test
    public void olderOrderListShowsEachRowsOwnIcons() {
        // The second order has two icons and its row is built first. getView(0) with no recycled
        // view must then still show only the first order's one icon, not the two from the row
        // built before it.
        List<MyCenterOrder> list = new Gson().fromJson("[{orders:{state:PAID},products:[{icon:'a.jpg'}]},"
                + "{orders:{state:PAID},products:[{icon:'b.jpg'},{icon:'c.jpg'}]}]",
                new TypeToken<List<MyCenterOrder>>() { }.getType());
        MyCenterOrderAdapter adapter = new MyCenterOrderAdapter(RuntimeEnvironment.getApplication(), 1, list, null);
        adapter.getView(1, null, null);
        View row = adapter.getView(0, null, null);
        Adapter icons = ((GridView) row.findViewById(R.id.myorder_ico)).getAdapter();
        assertEquals(1, icons.getCount());
        // The grid item is the icon file name with a fixed image-host prefix in front of it.
        assertEquals("http://7xkf7g.com2.z0.glb.qiniucdn.com/a.jpg", icons.getItem(0));
    }
}
