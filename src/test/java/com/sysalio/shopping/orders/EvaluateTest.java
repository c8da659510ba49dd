/*
 * Drives the review flow end to end. A fixture order is advanced twice and confirmed received, and
 * the to-review tab (flag 8) lists it. Tapping the row's right button starts the review screen,
 * where the test checks the validation toasts in order and then submits in full. The submit must
 * finish the screen, set the order's server state to EVALUATED and empty the to-review list on the
 * orders screen, which is still open.
 */
package com.sysalio.shopping.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.activity.EvaluatedActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: review a received order: stars for speed and service, a star and text per product. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateTest {

    private UserInfo user;

    @Before
    public void setUp() {
        StandInShop.server();
        user = OrderFixture.user("13800000507");
    }

    @Test
    public void reviewsFromToReviewTab() {
        String oid = OrderFixture.order(user, "1001", 2);
        // The order needs both advances and this receipt confirmation before the to-review tab is
        // expected to list it.
        StandInShop.post(HttpRequestUrl.getMyConfirmreceiving(), "token", user.getToken(), "oid", oid);
        MyOrderActivity orders = OrderFixture.myOrders(8);
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.evaluate_recyclerview) == 1);
        Intent intent = OrderFixture.tap(orders, R.id.evaluate_recyclerview, 0, R.id.order_double_button_right);
        EvaluatedActivity review = Robolectric.buildActivity(EvaluatedActivity.class, intent).setup().get();
        assertEquals(1, OrderFixture.rows(review, R.id.evaluated_listView));

        // This first submit has no text and no star for the product, so the product check answers
        // first.
        review.findViewById(R.id.user_login).performClick();
        assertEquals("请填写商品评价内容", ShadowToast.getTextOfLatestToast());
        android.view.View product = OrderFixture.row(review, R.id.evaluated_listView, 0);
        ((EditText) product.findViewById(R.id.editText)).setText("很好用");
        ((RatingBar) product.findViewById(R.id.rb_search_star)).setRating(4);
        // The product now has text and a star but there is no service star, so the checks run
        // product first and service after.
        review.findViewById(R.id.user_login).performClick();
        assertEquals("请给服务态度打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) review.findViewById(R.id.service_ratingBar)).setRating(5);
        ((RatingBar) review.findViewById(R.id.picking_ratingBar)).setRating(3);
        // The service and speed stars are now set as well, so this submit must go through and
        // close the screen.
        review.findViewById(R.id.user_login).performClick();
        StandInShop.waitFor(review::isFinishing);
        assertEquals("EVALUATED", OrderFixture.state(user, oid));
        StandInShop.waitFor(() -> OrderFixture.rows(orders, R.id.evaluate_recyclerview) == 0);
    }
}
