package com.sysalio.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.appwidget.UpdateDialog;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.stubserver.ShopServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start: SysalioApplication, then the launcher with its tabs, the device-id question and the version check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandInShop.server();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    @Test
    public void startsWithTabsAsksForTheDeviceIdAndShowsNoUpdateWhenNoneIsDue() {
        // setup() takes the activity through create, start and resume. The permission question is
        // the SweetAlertDialog among the dialogs shown so far.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog question = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof cn.pedant.SweetAlert.SweetAlertDialog).findFirst().get();
        assertEquals("您需要授权获取设备号！",
                ((TextView) question.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Confirming asks for the permission. The test grants it in the shadow app and delivers
        // the result, after which DEVICE_ID holds the device id set in setUp.
        question.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000001", BaseFragmentActivity.DEVICE_ID);
        // Delivering a result with no permissions and no grants must not throw.
        main.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // an interrupted request

        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        RecyclerView home = main.findViewById(R.id.rv_modulename_main);
        // Waits for the home list to fill from the server. It then waits one more second, so a
        // version reply would have come in before the check that no update dialog is up.
        StandInShop.waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        long end = System.currentTimeMillis() + 1000;
        StandInShop.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        tabs.getChildTabViewAt(1).performClick();
        assertEquals(1, main.mTabHost.getCurrentTab());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWithLaterUnlessForced() throws Exception {
        // Runs once without and once with isForced, each time with a catalogue whose update entry
        // has versionCode 2.
        for (int isForced = 0; isForced <= 1; isForced++) {
            int forced = isForced;
            ShopServer server = StandInShop.shop(catalogue -> {
                catalogue.getAsJsonObject("update").addProperty("versionCode", 2);
                catalogue.getAsJsonObject("update").addProperty("isForced", forced);
            });
            String shop = HttpServerPort.APPPORT;
            // APPPORT is a shared static, so it points at this server only for the run. It is
            // restored in finally, where the server is also stopped.
            HttpServerPort.APPPORT = "http://localhost:" + server.port();
            try {
                Robolectric.buildActivity(MainActivity.class).setup();
                StandInShop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                        && ShadowDialog.getLatestDialog().isShowing());
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals("有新版本更新", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
                // The btn_cancle button is gone when isForced is 1 and visible when it is 0.
                assertEquals(isForced == 1 ? View.GONE : View.VISIBLE, dialog.findViewById(R.id.btn_cancle).getVisibility());
                dialog.dismiss();
            } finally {
                HttpServerPort.APPPORT = shop;
                server.stop();
            }
        }
    }
}
