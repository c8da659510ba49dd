/*
 * Robolectric tests drive the delivery-address screens against the server that
 * StandInShop.server() brings up. Each test logs in a fresh account and seeds addresses by posting
 * straight to the add-address URL. It then builds MyAddressActivity, MyaddAddressInfoActivity or
 * MyCenterLocationActivity and checks list rows, toasts, started intents and the server's own
 * list. The screens pass control to each other only by intents. The tests pick these up with
 * getNextStartedActivity and carry on by building the next activity from them or by handing them
 * to an existing controller with newIntent.
 */
package com.sysalio.shopping.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.address.MyAddressActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyCenterLocationActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyaddAddressInfoActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Delivery addresses: list, add (region picker), edit, set default, delete. Choosing one for an order is driven from
 * ConfirmOrder in cart/ConfirmOrderTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Two ID numbers the form accepts. In the list, ID_A is masked down to its first three and
     * last four characters.
     */
    static final String ID_A = "11010519491231002X", ID_B = "330106198001011235";
    /**
     * Static, so the count carries across the fresh instance JUnit makes for each test method. The
     * first login uses 13800000400, the next 13800000401, and so on, so every test starts with an
     * empty address list. Starting at 400 also stays clear of the numbers the browse tests log in
     * with (101, 102, 111, 121).
     */
    private static int next = 400;
    /**
     * Token of this test's own account; seed and serverList both send it.
     */
    private String token;

    @Before
    public void setUp() {
        // The server has to be running before the login on the next line.
        StandInShop.server();
        // The post-increment consumes the number, so no two tests in a run share an account.
        token = StandInShop.login("13800000" + next++, "secret1").getToken();
    }

    /**
     * Adds an address without going through the form. Every seeded address gets the same region
     * and areaId, so list tests only vary name, phone, ID and street. Seeding order is list order,
     * and the first address seeded is the one shown as default.
     */
    private void seed(String name, String phone, String idcard, String address) {
        StandInShop.post(HttpRequestUrl.getMyCenterAdress(), "token", token, "receiveName", name, "phoneNumber", phone,
                "idcard", idcard, "region", "北京市 北京市 东城区", "address", address, "areaId", "110101");
    }

    /**
     * Reads the account's addresses back from the server, in the order they were added, so index 0
     * is the first seeded.
     */
    private JsonArray serverList() {
        return StandInShop.post(HttpRequestUrl.getMyCenterAdressAll(), "token", token).getAsJsonArray("data");
    }

    /**
     * Waits until the adapter holds the expected number of rows. It then idles the main looper so
     * the ListView lays its children out; without that, getChildAt may return null. The count
     * check ensures that child i is adapter position i for the callers.
     */
    private static ListView openList(MyAddressActivity a, int rows) {
        ListView list = a.findViewById(R.id.id_myaddress_list);
        StandInShop.waitFor(() -> list.getAdapter().getCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();                // the window's own layout pass
        assertEquals(rows, list.getChildCount());               // every row on the screen
        return list;
    }

    /**
     * Reads the text of a TextView inside a row; an id that is not a TextView fails with a
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Most tests pass "11" as confirmflag; the last test builds the list without that extra.
     */
    private static MyAddressActivity list(String confirmflag) {
        return Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("confirmflag", confirmflag)).setup().get();
    }

    @Test
    public void listShowsNamesMaskedNumbersAndTheDefault() {
        seed("张三", "13812345678", ID_A, "长安街1号");
        seed("李四", "13987654321", ID_B, "王府井2号");
        ListView list = openList(list("11"), 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("张三", text(first, R.id.address_info_name));
        // The phone number keeps its first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", text(first, R.id.address_info_phone));
        assertEquals("110***********002X", text(first, R.id.address_info_idcard));
        // Region and street are joined with no separator between them.
        assertEquals("北京市 北京市 东城区长安街1号", text(first, R.id.address_info_adress));
        assertEquals("139****4321", text(second, R.id.address_info_phone));
        // Only the first seeded address is ticked as the default.
        assertTrue(((CheckBox) first.findViewById(R.id.address_info_state)).isChecked());
        assertFalse(((CheckBox) second.findViewById(R.id.address_info_state)).isChecked());
    }

    @Test
    public void addAnAddressWithARegionPickedInThreeLevelsOrOne() {
        // With flag "2", a successful save ends in the add-address toast checked below.
        ActivityController<MyaddAddressInfoActivity> form = Robolectric.buildActivity(MyaddAddressInfoActivity.class,
                new Intent().putExtra("flag", "2")).setup();
        MyaddAddressInfoActivity a = form.get();
        ((EditText) a.findViewById(R.id.edit_add_adress_text)).setText("王五");
        ((EditText) a.findViewById(R.id.edit_phone_number_text)).setText("13700001111");
        ((EditText) a.findViewById(R.id.edit_id_card_text)).setText("110105194912310021");
        ((EditText) a.findViewById(R.id.edit_add_adress_info_text)).setText("文三路3号");
        // The first tap, with an ID the form refuses, stops at the ID check. The second tap, with
        // ID_B, passes it and stops at the empty region, which shows the ID is checked before the
        // region.
        a.findViewById(R.id.adrees_ok_btn).performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_id_card_text)).setText(ID_B);
        a.findViewById(R.id.adrees_ok_btn).performClick();
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());

        // a region that ends at the first level, then one in three levels
        assertEquals("香港特别行政区 ", pickRegion(form, "香港特别行政区"));
        // A second pick replaces the first. The shown text is each chosen name followed by one
        // space.
        assertEquals("浙江省 杭州市 西湖区 ", pickRegion(form, "浙江省", "杭州市", "西湖区"));
        a.findViewById(R.id.adrees_ok_btn).performClick();
        // Saving completes asynchronously, so the test waits for the form to finish before reading
        // the toast and the intent.
        StandInShop.waitFor(() -> a.isFinishing());
        assertEquals("添加新地址成功!", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("update", 0));
        // The server stores the region without the trailing space, and the areaId of the last
        // level picked.
        assertEquals("浙江省 杭州市 西湖区", serverList().get(0).getAsJsonObject().get("region").getAsString());
        assertEquals("330106", serverList().get(0).getAsJsonObject().get("areaId").getAsString());
    }

    /** Taps the picker open from the form, picks the names level by level, hands the result back; the region shown. */
    private static String pickRegion(ActivityController<MyaddAddressInfoActivity> form, String... names) {
        // The activity is fetched from the controller so that the newIntent call at the end
        // reaches this same instance.
        MyaddAddressInfoActivity a = form.get();
        a.findViewById(R.id.ll_loaction_layout).performClick();
        // Tapping the location row only records an intent; the picker is built by hand from that
        // intent.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCenterLocationActivity.class.getName(), open.getComponent().getClassName());
        MyCenterLocationActivity picker = Robolectric.buildActivity(MyCenterLocationActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.mylistview);
        // Each level loads after the previous click, so every name is waited for before it is
        // clicked by its position.
        for (String name : names) {
            StandInShop.waitFor(() -> indexOf(list, name) >= 0);
            int i = indexOf(list, name);
            list.performItemClick(null, i, i);
        }
        // The picker closes on its own after the last level, which is one pick for 香港特别行政区 and
        // three for the 浙江省 path.
        StandInShop.waitFor(() -> picker.isFinishing());
        Intent result = shadowOf(picker).getNextStartedActivity();
        assertEquals(MyaddAddressInfoActivity.class.getName(), result.getComponent().getClassName());
        // Handing the picker's result to the existing form updates loaction_text, which is read
        // back here.
        form.newIntent(result);
        return ((TextView) a.findViewById(R.id.loaction_text)).getText().toString();
    }

    /**
     * Builds each row through getView instead of reading on-screen children, so entries not yet
     * laid out are found too. It returns the first match, or -1 while the level has not loaded,
     * and that keeps the waitFor above polling.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.tv_loaction_father))) return i;
        }
        return -1;
    }

    @Test
    public void editAnAddressAndSetTheDefaultFromTheList() {
        seed("张三", "13812345678", ID_A, "长安街1号");
        seed("李四", "13987654321", ID_B, "王府井2号");
        ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent().putExtra("confirmflag", "11")).setup();
        MyAddressActivity a = screen.get();
        ListView list = openList(a, 2);
        // Opens the edit form for the second row, 李四.
        list.getChildAt(1).findViewById(R.id.edit_address).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        MyaddAddressInfoActivity form = Robolectric.buildActivity(MyaddAddressInfoActivity.class, edit).setup().get();
        assertEquals("李四", ((EditText) form.findViewById(R.id.edit_add_adress_text)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_add_adress_info_text)).setText("王府井20号");
        // In edit mode, saving uses actionbar_two rather than adrees_ok_btn.
        form.findViewById(R.id.actionbar_two).performClick();
        StandInShop.waitFor(() -> form.isFinishing());
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // 李四 stays at server index 1, so editing changes the existing record and does not add a
        // new one.
        assertEquals("王府井20号", serverList().get(1).getAsJsonObject().get("address").getAsString());
        // Passing the form's outgoing intent back to the list screen makes it reload. The check
        // goes through getView because the row on screen may lag behind the adapter.
        screen.newIntent(shadowOf(form).getNextStartedActivity());
        StandInShop.waitFor(() -> text(list.getAdapter().getView(1, null, list), R.id.address_info_adress).endsWith("20号"));

        // Ticking the second row's box makes it the default; the wait covers both the server flag
        // and the redrawn checkbox.
        list.getChildAt(1).findViewById(R.id.address_info_state).performClick();
        StandInShop.waitFor(() -> serverList().get(1).getAsJsonObject().get("defaultAddress").getAsInt() == 1
                && ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.address_info_state)).isChecked());
        // Only one default is kept: the first row loses its tick.
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.address_info_state)).isChecked());
    }

    @Test
    public void deleteAnAddress() {
        seed("张三", "13812345678", ID_A, "长安街1号");
        seed("李四", "13987654321", ID_B, "王府井2号");
        ListView list = openList(list("11"), 2);
        // After deleting the first row, 李四 moves up to position 0.
        list.getChildAt(0).findViewById(R.id.del_address).performClick();
        StandInShop.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", text(list.getAdapter().getView(0, null, list), R.id.address_info_name));
        assertEquals(1, serverList().size());
    }

    @Test
    public void listOpenedWithoutAFlagKeepsARowWhoseDeleteFailed() {
        seed("张三", "13812345678", ID_A, "长安街1号");
        seed("李四", "13987654321", ID_B, "王府井2号");
        ListView list = openList(Robolectric.buildActivity(MyAddressActivity.class).setup().get(), 2);
        // With the server unreachable, the delete fails and both the list and the server keep two
        // rows.
        StandInShop.offline(() -> list.getChildAt(0).findViewById(R.id.del_address).performClick());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, serverList().size());
    }
}
