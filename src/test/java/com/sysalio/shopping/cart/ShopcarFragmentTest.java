/*
 * Drives the cart page inside a Robolectric-built MainActivity against the StandInShop server:
 * each test logs in, puts products into the cart over HTTP, attaches a new ShopcarFragment and
 * waits until its group list has the expected rows. find and text reach a group row, or one item
 * row in that group's nested list, and wait until that row has been laid out. edit sends the
 * EDITOR event through the fragment's updateList handler, and the quantity buttons are pressed
 * only after it. The first test ends by reading the server's cart list after a delete.
 */
package com.sysalio.shopping.cart;

import static com.sysalio.shopping.StandInShop.post;
import static com.sysalio.shopping.StandInShop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.ShopEvent;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.fragment.ShopcarFragment;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 2 of issue 11: the older cart page ShopcarFragment, hosted by MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopcarFragmentTest {
    /**
     * Set by open and read by find, so open must run before any find or text call.
     */
    private ListView groups;

    @Before
    public void setUp() {
        StandInShop.server();
    }

    /** The view with that id in the item-th row of group (its nested list), or in the group row for item -1. */
    private View find(int group, int item, int id) {
        // Rows only exist once the async load and layout are done, so this waits. getChildAt sees
        // only laid-out children, and the tall screen in @Config keeps every row index used here
        // among them.
        waitFor(() -> groups.getChildAt(group) != null);
        View g = groups.getChildAt(group);
        if (item < 0) {
            return g.findViewById(id);
        }
        // The items of a group sit in their own ListView inside the group row.
        ListView items = g.findViewById(R.id.proLinearList);
        waitFor(() -> items.getChildAt(item) != null);
        return items.getChildAt(item).findViewById(id);
    }

    private String text(int group, int item, int id) {
        return ((TextView) find(group, item, id)).getText().toString();
    }

    /** A new cart page hosted by main, once its list shows that many group rows. */
    private ShopcarFragment open(MainActivity main, int rows) {
        ShopcarFragment cart = new ShopcarFragment();
        // commitNow attaches the fragment at once, so shopCarList can be looked up on the activity
        // right after this call.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        // Marks the page as shown to the user, as a pager would when the tab is selected.
        cart.setUserVisibleHint(true);
        groups = main.findViewById(R.id.shopCarList);
        // Both checks are needed because a nonzero adapter count does not mean the rows are drawn.
        // With rows 2, it waits for child 1.
        waitFor(() -> groups.getAdapter().getCount() == rows && groups.getChildAt(rows - 1) != null);
        return cart;
    }

    private void edit(ShopcarFragment cart) {
        Message edit = new Message();
        // The wait below checks group 0's first item, because that is where this event is expected
        // to show the edit layout.
        edit.obj = new ShopEvent(0, ShopEvent.SELECT.EDITOR);
        cart.updateList.sendMessage(edit);
        waitFor(() -> find(0, 0, R.id.edt_Layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void listsSelectsEditsDeletesAndSettles() {
        String token = StandInShop.login("13800000202", "secret202").getToken();
        // 1001 lands in group 0 and 1003 in group 1, as the shipping titles asserted below show.
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", "1001", "quantity", "1");
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", "1003", "quantity", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShopcarFragment cart = open(main, 2);
        assertEquals("宁波保税仓发货", text(0, -1, R.id.titleAddress));
        // ￥228.00 is group 0's total with one unit of 1001. The doubling later gives ￥456.00 = 2 ×
        // 228.
        assertEquals("￥228.00", text(0, -1, R.id.allTotal));
        assertEquals("海外直邮", text(1, -1, R.id.titleAddress));

        // Unchecking the whole group drops the count to 0 and disables settlement. Re-checking its
        // single item brings the count back to 1.
        find(0, -1, R.id.shopSelecteAll).performClick();          // group off
        waitFor(() -> text(0, -1, R.id.tvSelectedNum).equals("已选商品0种"));
        assertFalse(find(0, -1, R.id.btn_settlement).isEnabled());
        find(0, 0, R.id.shop_state).performClick();               // the item on again
        waitFor(() -> text(0, -1, R.id.tvSelectedNum).equals("已选商品1种"));

        edit(cart);
        find(0, 0, R.id.shop_add).performClick();
        waitFor(() -> text(0, 0, R.id.shop_count).equals("2"));
        assertEquals("￥456.00", text(0, -1, R.id.allTotal));
        find(0, 0, R.id.shop_subtract).performClick();
        waitFor(() -> text(0, 0, R.id.shop_count).equals("1"));
        // At quantity 1, subtract leaves the count unchanged and only shows a toast.
        find(0, 0, R.id.shop_subtract).performClick();            // not below one
        waitFor(() -> "数量不能小于1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(0, 0, R.id.shop_count));

        find(0, -1, R.id.btn_settlement).performClick();
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), settle.getComponent().getClassName());
        // Selected items travel as "pid:quantity" strings. Only group 0's item is settled, so the
        // list is just "1001:1".
        assertEquals(Collections.singletonList("1001:1"), settle.getStringArrayListExtra("pids"));

        // In group 1's first item row, child 1 holds the delete button as its first child.
        ViewGroup row = (ViewGroup) ((ListView) find(1, -1, R.id.proLinearList)).getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();   // the swiped row's delete button
        // The emptied group disappears from the list. The server is then polled until its cart
        // also holds a single entry.
        waitFor(() -> groups.getAdapter().getCount() == 1);
        waitFor(() -> post(HttpRequestUrl.getSHOPINGCARLIST(), "token", token).getAsJsonArray("data").size() == 1);
    }

    @Test
    public void growsAnItemWithoutStockOrPurchaseLimit() {
        String token = StandInShop.login("13800000223", "secret223").getToken();
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", "1010", "quantity", "1");
        ShopcarFragment cart = open(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        edit(cart);
        // Adding must still work when stock is -1 and the purchase limit is 0. ￥58.00 for two
        // units means 29 each.
        find(0, 0, R.id.shop_add).performClick();                 // stock -1, restriction 0
        waitFor(() -> text(0, 0, R.id.shop_count).equals("2"));
        assertEquals("￥58.00", text(0, -1, R.id.allTotal));
    }
}
