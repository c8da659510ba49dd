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
        post(HttpRequestUrl.getADDSHOPPINGCAR(), "token", token, "device", "", "pid", pid, "quantity", "" + quantity);
    }

    private void open(int rows) {
        activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
    }

    private View row(int position) {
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
        assertEquals("￥377.00", text(3, R.id.tv_product_total));
        assertEquals("海外直邮", text(4, R.id.tv_warehouse_name));
        assertEquals("￥778.00", text(6, R.id.tv_product_total));

        activity.findViewById(R.id.actionbar_right).performClick();   // 编辑
        row(1).findViewById(R.id.iv_edit_add).performClick();
        waitFor(() -> text(1, R.id.tv_edit_quentity).equals("2"));
        assertEquals("￥605.00", text(3, R.id.tv_product_total));
        row(5).findViewById(R.id.iv_edit_add).performClick();          // beyond the limit of 2
        waitFor(() -> "每人限购2件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(5, R.id.tv_edit_quentity));
        row(5).findViewById(R.id.iv_edit_reduce).performClick();
        waitFor(() -> text(5, R.id.tv_edit_quentity).equals("1"));
        assertEquals("￥389.00", text(6, R.id.tv_product_total));
        assertEquals(2, serverCart().get(0).getAsJsonObject().getAsJsonArray("shopcars").get(0).getAsJsonObject()
                .get("quantity").getAsInt());

        row(2).findViewById(R.id.cb_product).performClick();           // unselect 1008
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥456.00"));
        assertFalse(((CheckBox) row(0).findViewById(R.id.cb_bloking)).isChecked());
        row(0).findViewById(R.id.cb_bloking).performClick();           // group on: both again
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥605.00"));
        row(0).findViewById(R.id.cb_bloking).performClick();           // group off
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥0.00"));
        assertFalse(row(3).findViewById(R.id.tv_checkout).isEnabled());
        row(0).findViewById(R.id.cb_bloking).performClick();
        waitFor(() -> text(3, R.id.tv_product_total).equals("￥605.00"));

        row(3).findViewById(R.id.tv_checkout).performClick();
        Intent settle = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), settle.getComponent().getClassName());
        assertEquals(Arrays.asList("1001:2", "1008:1"), settle.getStringArrayListExtra("pids"));
        assertEquals(2, settle.getStringArrayListExtra("sids").size());

        row(5).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(1, serverCart().size());
    }

    @Test
    public void settleWhenLoggedOutOpensLogin() {
        SysalioApplication.clearUser(RuntimeEnvironment.getApplication());
        BaseFragmentActivity.DEVICE_ID = "";
        token = "";
        add("1010", 1);
        activity = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() >= 3 && list.findViewHolderForAdapterPosition(2) != null);
        int footer = list.getAdapter().getItemCount() - 1;
        row(footer).findViewById(R.id.tv_checkout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还未登录，请登录。", ShadowToast.getTextOfLatestToast());
    }
}
