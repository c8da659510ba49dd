/*
 * Checks a refund request for a paid order (one fixture advance) that sits on the shipped tab
 * (flag 3). RefundActivity is built straight from an intent shaped like the one the order details
 * send. It is first submitted empty, which must toast 请填写退款原因, and then submitted with a note.
 * After the screen finishes, the server state must be REFUNDING and the shipped list, still open,
 * must drop to zero rows.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.RefundActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: ask for a refund of a paid order with a note; the shipped tab drops the order. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000506");
    }

    @Test
    public void sendsRefundWithNote() {
        String oid = OrderFixture.order(user, "1007", 1);
        MyOrderActivity orders = OrderFixture.myOrders(3);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.my_shipped_recyclerview) == 1);
        // as the order details' "申请退款" starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("ordreId", oid).putExtra("orderIndex", -1).putExtra("shippedIndex", 0);
        // shippedIndex 0 is the order's position in the shipped list opened above.
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();

        // The empty submit must be refused with the reason toast before any note is typed.
        refund.findViewById(R.id.feed_ok).performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.refund_edit)).setText("买错了");
        refund.findViewById(R.id.feed_ok).performClick();
        StandInShop.waitFor(refund::isFinishing);
        assertEquals("REFUNDING", OrderFixture.state(user, oid));
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.my_shipped_recyclerview) == 0);
    }
}
