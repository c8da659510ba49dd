/*
 * Opens order details from rows of the all-orders tab and checks the fields and buttons of an
 * unpaid order and a paid order of product 1008. The paid order is created first and the open
 * order second, yet row 0 is the open one, so the list is expected to show the later order first.
 * details() builds the screen and waits until the order number matches the intent's ordreId extra,
 * which the test treats as the sign that the details response has been shown.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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

/** Job 5: an order's details: state, address, products, amounts and the buttons of its state. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000505");
    }

    @Test
    public void showsOrderFromAllTab() {
        String paid = OrderFixture.order(user, "1008", 1);
        String open = OrderFixture.order(user, "1008", 0);
        MyOrderActivity orders = OrderFixture.myOrders(1);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.allorder_recycler) == 2);

        OrderInfoActivity info = details(OrderFixture.tap(orders, R.id.allorder_recycler, 0, R.id.product_icon_linear));
        assertEquals("待付款", text(info, R.id.activity_orderinfo_wait));
        assertEquals(open, text(info, R.id.activity_orderinfo_order_number));
        assertEquals("张三", text(info, R.id.activity_orderinfo_consignee_name));
        // The address text is the region and the street that the fixture posted, run together.
        assertEquals("北京 北京市 东城区长安街1号", text(info, R.id.activity_orderinfo_consignee_address));
        LinearLayout products = info.findViewById(R.id.activity_orderinfo_purchase_list);
        assertEquals(1, products.getChildCount());
        // The price field of the product row shows the quantity, x1 for the single unit the
        // fixture orders.
        assertEquals("x1", ((TextView) products.getChildAt(0).findViewById(R.id.pay_pro_price)).getText().toString());
        // The transaction amount must equal the pay total with its first character removed.
        assertEquals(text(info, R.id.activity_orderinfo_transaction), text(info, R.id.activity_orderinfo_pay_total).substring(1));
        assertEquals("取消订单", text(info, R.id.activity_orderinfo_cancel));
        assertEquals("立即付款", text(info, R.id.activity_orderinfo_pay));

        OrderInfoActivity paidInfo = details(OrderFixture.tap(orders, R.id.allorder_recycler, 1, R.id.product_icon_linear));
        assertEquals(paid, text(paidInfo, R.id.activity_orderinfo_order_number));
        assertEquals("已付款", text(paidInfo, R.id.activity_orderinfo_wait));
        // Once an order is paid, its details hide the cancel button.
        assertEquals(View.GONE, paidInfo.findViewById(R.id.activity_orderinfo_cancel).getVisibility());
    }

    private static OrderInfoActivity details(Intent intent) {
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        // The key is spelled ordreId, as the screen's extra is named. The wait ends only when this
        // screen's own order is shown.
        StandInShop.waitFor(() -> text(info, R.id.activity_orderinfo_order_number).equals(intent.getStringExtra("ordreId")));
        return info;
    }

    private static String text(OrderInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
