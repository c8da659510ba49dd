package com.sysalio.shopping.cart;

import static com.sysalio.shopping.StandInShop.post;
import static com.sysalio.shopping.StandInShop.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 1 of issue 11: the cart screen ShopCarActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ShopCarActivityTest {
    private String token;
    private ShopCarActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandInShop.server();
    }

    private void add(String pid, int quantity) {
        // The quantity goes as a string with an empty device, and token must be set first.
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", pid, "quantity", "" + quantity);
    }

    private void open(int rows) {
        activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_recyclerview);
        // Waits for the row count and for the last row to be laid out, so any row can be read at
        // once.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
    }

    private View row(int position) {
        // Row views come from view holders, which exist only after layout, so each access waits
        // for one.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private JsonArray serverCart() {
        return post(HttpRequestUrl.getSHOPINGCARLIST(), "token", token, "device", "").getAsJsonArray("data");
    }

    @Test
    public void groupsSelectsEditsDeletesAndSettles() {
        token = StandInShop.login("13800000201", "secret201").getToken();
        add("1001", 1);   // 宁波保税仓发货, 228
        add("1008", 1);   // 宁波保税仓发货, flash sale 149
        add("1004", 2);   // 海外直邮, 389, at most 2 a person
        open(7);          // header, 2 items, footer; header, 1 item, footer
        assertEquals("宁波保税仓发货", text(0, R.id.tv_warehouse_name));
        // The first group's total is 228 + 149 = 377, and the second's is 2 × 389 = 778.
        assertEquals("￥377.00", text(3, R.id.tv_product_total));
        assertEquals("海外直邮", text(4, R.id.tv_warehouse_name));
        assertEquals("￥778.00", text(6, R.id.tv_product_total));

        activity.findViewById(R.id.actionbar_right).performClick();   // 编辑
        row(1).findViewById(R.id.iv_edit_add).performClick();
        // Raising 1001 to 2 makes the first group 2 × 228 + 149 = 605.
        waitFor(() -> text(1, R.id.tv_edit_quentity).equals("2"));
        assertEquals("￥605.00", text(3, R.id.tv_product_total));
        row(5).findViewById(R.id.iv_edit_add).performClick();          // beyond the limit of 2
        waitFor(() -> "每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        // The limit refuses a third, and the quantity stays at 2.
        assertEquals("2", text(5, R.id.tv_edit_quentity));
        row(5).findViewById(R.id.iv_edit_reduce).performClick();
        waitFor(() -> text(5, R.id.tv_edit_quentity).equals("1"));
        // Lowering 1004 to 1 leaves 389.
        assertEquals("￥389.00", text(6, R.id.tv_product_total));
        // The server's first group starts with 1001, now held at 2.
        assertEquals(2, serverCart().get(0).getAsJsonObject().getAsJsonArray("shopcars").get(0).getAsJsonObject()
                .get("quantity").getAsInt());

        row(2).findViewById(R.id.cb_product).performClick();           // unselect 1008
        // Without 1008 the group total is 2 × 228 = 456, and the group box is off because not all
        // its items are selected.
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥456.00"));
        assertFalse(((CheckBox) row(0).findViewById(R.id.cb_bloking)).isChecked());
        row(0).findViewById(R.id.cb_bloking).performClick();           // group on: both again
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥605.00"));
        row(0).findViewById(R.id.cb_bloking).performClick();           // group off
        // Turning the group off clears all its items, so the total is 0.00 and checkout is
        // disabled.
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥0.00"));
        assertFalse(row(3).findViewById(R.id.tv_checkout).isEnabled());
        row(0).findViewById(R.id.cb_bloking).performClick();
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥605.00"));

        row(3).findViewById(R.id.tv_checkout).performClick();
        Intent settle = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), settle.getComponent().getClassName());
        // Settling the first group sends only its items, each as pid:quantity with the edited
        // quantity, and one sid per item.
        assertEquals(Arrays.asList("1001:2", "1008:1"), settle.getStringArrayListExtra("pids"));
        assertEquals(2, settle.getStringArrayListExtra("sids").size());

        row(5).findViewById(R.id.tv_delete).performClick();
        // Deleting the second group's only item also removes its header and footer, leaving 7 − 3
        // = 4 rows, and the server keeps one group.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(1, serverCart().size());
    }

    @Test
    public void totalsMoveOnlyBySelectedRowsRealChanges() {
        // A second user orders 299 of 1012, which leaves 1 of the 300 in stock, while this user's
        // cart holds 2 of it.
        String other = StandInShop.login("13800000222", "secret222").getToken();
        ConfirmOrderTest.address(other, "赵六");
        String aid = post(HttpRequestUrl.getMyCenterAdressAll(), "token", other).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("aid").getAsString();
        token = StandInShop.login("13800000221", "secret221").getToken();
        add("1001", 1);   // 228
        add("1012", 2);   // 49, 300 in stock
        String oid = post(HttpRequestUrl.getSUBMITORDER(), "token", other, "aid", aid, "pids", "1012:299", "sids", "",
                "cid", "").getAsJsonObject("data").get("oid").getAsString();
        open(4);          // 1012 shows 1, its stock now
        // The cart shows 1012 at 1, so the total is 228 + 49 = 277.
        assertEquals("￥277.00", text(3, R.id.tv_product_total));
        // Cancelling puts the 299 back in stock, so the server now accepts more than the row
        // shows.
        post(HttpRequestUrl.getMyCenterCancel(), "token", other, "oid", oid);   // back in stock

        activity.findViewById(R.id.actionbar_right).performClick();   // 编辑
        // SHOPCAR_NUMBER is a static count; its rise by one shows the server took the add while
        // the row stays the same.
        int count = SysalioApplication.SHOPCAR_NUMBER;
        row(2).findViewById(R.id.iv_edit_add).performClick();          // the server takes 2, the row stays at 1
        waitFor(() -> SysalioApplication.SHOPCAR_NUMBER == count + 1);
        row(1).findViewById(R.id.iv_edit_add).performClick();
        waitFor(() -> text(1, R.id.tv_edit_quentity).equals("2"));
        assertEquals("1", text(2, R.id.tv_edit_quentity));
        // 2 × 228 + 1 × 49 = 505, so the total follows the shown quantity of 1012, not the
        // server's.
        assertEquals("￥505.00", text(3, R.id.tv_product_total));

        row(1).findViewById(R.id.cb_product).performClick();           // unselect 1001
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥49.00"));
        row(1).findViewById(R.id.iv_edit_add).performClick();
        waitFor(() -> text(1, R.id.tv_edit_quentity).equals("3"));
        // A change to an unselected row leaves the total at 49.
        assertEquals("￥49.00", text(3, R.id.tv_product_total));
    }

    @Test
    public void settleWhenLoggedOutOpensLogin() {
        // Logs out and empties the device id and token, then adds one item with those empty
        // values.
        SysalioApplication.clearUser(RuntimeEnvironment.getApplication());
        BaseFragmentActivity.DEVICE_ID = "";
        token = "";
        add("1010", 1);
        activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_recyclerview);
        // The count is checked loosely, at least a header, an item and a footer, and the footer is
        // taken as the last row.
        waitFor(() -> list.getAdapter().getItemCount() >= 3 && list.findViewHolderForAdapterPosition(2) != null);
        int footer = list.getAdapter().getItemCount() - 1;
        row(footer).findViewById(R.id.tv_checkout).performClick();
        // Settling while logged out starts the login screen and shows a toast instead of opening
        // ConfirmOrder.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还未登录，请登录。", ShadowToast.getTextOfLatestToast());
    }
}
