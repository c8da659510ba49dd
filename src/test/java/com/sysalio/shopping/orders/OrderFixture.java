package com.sysalio.shopping.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** For the order-screen tests: a user with an address, orders submitted and moved on by the back office. */
final class OrderFixture {

    private OrderFixture() {
    }

    /** Logs phone in and gives it an address to deliver to. */
    static UserInfo user(String phone) {
        UserInfo u = StandInShop.login(phone, "secret123");
        StandInShop.post(HttpRequestUrl.getMyCenterAdress(), "token", u.getToken(), "receiveName", "张三",
                "phoneNumber", phone, "idcard", "110101199001011234", "region", "北京 北京市 东城区 ",
                "address", "长安街1号", "areaId", "110101");
        return u;
    }

    /** Submits pid as an order and lets the back office advance it steps times (paid, shipped). */
    static String order(UserInfo u, String pid, int steps) {
        String aid = StandInShop.post(HttpRequestUrl.getMyCenterAdressAll(), "token", u.getToken())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("aid").getAsString();
        String oid = StandInShop.post(HttpRequestUrl.getSUBMITORDER(), "token", u.getToken(), "aid", aid,
                "pids", pid + ":1").getAsJsonObject("data").get("oid").getAsString();
        for (int i = 0; i < steps; i++) {
            StandInShop.server().advance(oid);
        }
        return oid;
    }

    /** The order's state on the server. */
    static String state(UserInfo u, String oid) {
        return StandInShop.post(HttpRequestUrl.getMyCenterProduct(), "token", u.getToken(), "oid", oid)
                .getAsJsonObject("data").getAsJsonObject("orders").get("state").getAsString();
    }

    /** My orders as My center opens it on a tab (flag 1 all, 2 pending, 3 shipped, 4 inbound, 8 to review). */
    static MyOrderActivity myOrders(int flag) {
        MyOrderActivity.callMe(RuntimeEnvironment.getApplication(), flag);
        return Robolectric.buildActivity(MyOrderActivity.class).setup().get();
    }

    /** How many rows the list shows once its page has come in. */
    static int rows(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The list's row at position, as the screen lays it out. */
    static View row(Activity a, int listId, int position) {
        return StandInShop.row(a.findViewById(listId), position);
    }

    /** Taps view viewId in the row and returns the screen it starts, if any. */
    static Intent tap(Activity a, int listId, int position, int viewId) {
        row(a, listId, position).findViewById(viewId).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Answers the open confirm dialog with its confirm button. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }
}
