/*
 * Runs CouponActivity against the StandInShop server for a newly logged-in user in each test.
 * Coupons are set up by posting exchange codes, and one coupon is used by submitting an order. The
 * test then reads each tab's RecyclerView by binding its items into holders by hand. cards waits
 * for a tab's fragment, view and item count before flattening the cards into comparable lines.
 * period rebuilds the expected validity text from the exchange reply.
 */
package com.sysalio.shopping.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.coupon.CouponActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the three tabs with their cards, and exchanging a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /**
     * Static, so the count carries across test instances and each test logs in with a phone of its
     * own, starting at 13800000450.
     */
    private static int next = 450;
    private String token;

    @Before
    public void setUp() {
        StandInShop.server();
        token = StandInShop.login("13800000" + next++, "secret1").getToken();
    }

    private JsonObject exchange(String sn) {
        // Returns the reply's data object, whose cid and expiry fields later tests read.
        return StandInShop.post(HttpRequestUrl.getCouponExchange(), "token", token, "sn", sn).getAsJsonObject("data");
    }

    /** The cards of the tab shown, as "满…可用 ¥…元 有效期:… title" lines, once its list has come in. */
    private static String cards(CouponActivity a, String tag, int count) {
        // The tab fragment and its view may not exist yet, so the list is looked up again on each
        // poll.
        StandInShop.waitFor(() -> list(a, tag) != null && list(a, tag).getAdapter().getItemCount() == count);
        RecyclerView list = list(a, tag);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Binding by hand reaches every position, even ones not laid out on screen.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(h, i);
            for (int id : new int[]{R.id.coupon_baseprice, R.id.coupon_price, R.id.coupon_expirytime, R.id.coupon_title}) {
                // Fields are joined by spaces, and each card ends with a newline after its title.
                s.append(((TextView) h.itemView.findViewById(id)).getText()).append(id == R.id.coupon_title ? "\n" : " ");
            }
        }
        return s.toString();
    }

    private static RecyclerView list(CouponActivity a, String tag) {
        Fragment tab = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null until the tab has been created and has a view.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.coupon_recyclerview);
    }

    private static String period(JsonObject c) {
        // Takes the yyyy-MM-dd part of each time and swaps dashes for dots, joining start and end
        // with "-".
        return "有效期:" + c.get("expiryStime").getAsString().substring(0, 10).replace('-', '.') + "-"
                + c.get("expiryTime").getAsString().substring(0, 10).replace('-', '.');
    }

    @Test
    public void eachTabListsItsCoupons() {
        JsonObject big = exchange("BIG50"), welcome = exchange("WELCOME10"), today = exchange("TODAY5");
        // An address is needed to submit an order. The order spends WELCOME10's coupon, which
        // should move it to the Used tab, while BIG50 stays unused and TODAY5 is expected under
        // Overdue.
        StandInShop.post(HttpRequestUrl.getMyCenterAdress(), "token", token, "receiveName", "张三", "phoneNumber",
                "13812345678", "idcard", "330106198001011235", "region", "北京市", "address", "长安街1号", "areaId", "110000");
        String aid = StandInShop.post(HttpRequestUrl.getMyCenterAdressAll(), "token", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("aid").getAsString();
        StandInShop.post(HttpRequestUrl.getSUBMITORDER(), "token", token, "aid", aid, "pids", "1001:1",
                "cid", welcome.get("cid").getAsString(), "sids", "");

        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        assertEquals("满500可用 ¥50元 " + period(big) + " 满500减50\n", cards(a, "NoUsed", 1));
        // Tabs 0, 1 and 2 hold the NoUsed, Used and Overdue fragments. Returning to tab 0 checks
        // that its list shows again.
        a.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals("满99可用 ¥10元 " + period(welcome) + " 新人专享券\n", cards(a, "Used", 1));
        a.mTabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("满0可用 ¥5元 " + period(today) + " 当日券\n", cards(a, "Overdue", 1));
        a.mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
        assertEquals("满500可用 ¥50元 " + period(big) + " 满500减50\n", cards(a, "NoUsed", 1));
    }

    @Test
    public void exchangeACodeIntoTheUnusedTab() {
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The empty-state view, shown while the user has no coupons.
        View empty = a.getSupportFragmentManager().findFragmentByTag("NoUsed").getView().findViewById(R.id.coupon_layout);
        StandInShop.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        a.findViewById(R.id.new_coupon_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no code, the error toast appears at once. An unknown code is rejected by the
        // server, so that toast is waited for.
        dialog.findViewById(R.id.coupon_negative).performClick();
        assertEquals("兑换码有误", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.coupon_code)).setText("NOSUCHCODE");
        dialog.findViewById(R.id.coupon_negative).performClick();
        StandInShop.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));

        // The dialog found earlier is reused, so the button must show that same dialog again.
        a.findViewById(R.id.new_coupon_btn).performClick();
        ((EditText) dialog.findViewById(R.id.coupon_code)).setText("welcome10");
        dialog.findViewById(R.id.coupon_negative).performClick();
        StandInShop.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(cards(a, "NoUsed", 1).startsWith("满99可用 ¥10元 有效期:"));
        // Once a card exists, the empty-state view is hidden.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
