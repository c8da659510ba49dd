package com.sysalio.shopping.account;

import static com.sysalio.shopping.account.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiyukf.unicorn.api.Unicorn;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.mycenter.MyFeedActivity;
import com.sysalio.shopping.ui.activity.mycenter.RecommendationActivity;
import com.sysalio.shopping.ui.activity.mycenter.address.MyAddressActivity;
import com.sysalio.shopping.ui.activity.mycenter.coupon.CouponActivity;
import com.sysalio.shopping.ui.activity.mycenter.order.MyOrderActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserCenterSetActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserPushActivity;
import com.sysalio.shopping.ui.fragment.MyCenterFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5, 6, 10 and 11 of issue 12: My center, the avatar, customer service and the hotline, recommendations. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterJobsTest {
    /**
     * Replaced by each openCenter call, so later clicks and intent queues refer to the newest
     * host.
     */
    private FragmentActivity host;
    private MyCenterFragment center;

    @Before
    public void setUp() {
        StandInShop.server();
    }

    /** My center in a plain activity, shown once the order counts have come in (when logged in). */
    private void openCenter() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        center = new MyCenterFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        // Logged out there is nothing to load; logged in, the wait ends once the fragment has
        // filled its order-state list from the server reply.
        StandInShop.waitFor(() -> user() == null || !((java.util.List<?>) field("_stateList")).isEmpty());
    }

    private Object field(String name) {
        try {
            Field f = MyCenterFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            // Reads the field from the current fragment instance; a misspelt name ends the test
            // with an IllegalStateException.
            return f.get(center);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String opens(int id) {
        host.findViewById(id).performClick();
        // Consumes the started intent and returns its target class name.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    private String avatarUrl() {
        // The controller's string form is checked for the image address it is loading.
        return String.valueOf(((SimpleDraweeView) host.findViewById(R.id.user_Head)).getController());
    }

    @Test
    public void myCenterLoggedOutOffersLoginLoggedInShowsUserCountsAndEntries() throws Exception {
        openCenter();
        // Logged out, the user block is hidden and the login entry shows.
        assertEquals(View.GONE, host.findViewById(R.id.user_info_layout).getVisibility());
        host.findViewById(R.id.login_register).performClick();
        // The login screen is started for a result with request code 333.
        IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(333, login.requestCode);

        String token = StandInShop.login("13800000310", "secret1").getToken();
        // Adds an address, reads back its aid and submits an order with it, so the center has one
        // order to count; the coupon exchange gives it one coupon.
        StandInShop.post(HttpRequestUrl.getMyCenterAdress(), "token", token, "receiveName", "Li", "phoneNumber",
                "13800000310", "idcard", "110101199001011234", "region", "北京 北京市 东城区 ", "address", "1号", "areaId", "110101");
        String aid = StandInShop.post(HttpRequestUrl.getMyCenterAdressAll(), "token", token).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("aid").getAsString();
        StandInShop.post(HttpRequestUrl.getSUBMITORDER(), "token", token, "aid", aid, "pids", "1001:1");
        StandInShop.post(HttpRequestUrl.getCouponExchange(), "token", token, "sn", "WELCOME10");
        openCenter();
        assertEquals(View.GONE, host.findViewById(R.id.login_register).getVisibility());
        assertEquals("nick0310", ((TextView) host.findViewById(R.id.user_name)).getText().toString());
        assertTrue(avatarUrl(), avatarUrl().contains("http://img.example/"));
        // With one submitted order, the waiting-payment count reads "1", while the
        // waiting-shipment count is hidden.
        assertEquals("1", ((TextView) host.findViewById(R.id.tv_waiting_payed)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.tv_waiting_sended).getVisibility());
        assertEquals(1, field("mCouponsCount"));

        // Pairs of entry id and the static flag MyOrderActivity must hold after that entry is
        // tapped.
        int[] tabs = {R.id.rl_my_order, 1, R.id.rl_waiting_payed, 2, R.id.rl_waiting_sended, 3,
                R.id.rl_waiting_received, 4, R.id.rl_waiting_comment, 8};
        Field flag = MyOrderActivity.class.getDeclaredField("flag");
        flag.setAccessible(true);
        for (int i = 0; i < tabs.length; i += 2) {
            assertEquals(MyOrderActivity.class.getName(), opens(tabs[i]));
            assertEquals(tabs[i + 1], flag.getInt(null));
        }
        assertEquals(CouponActivity.class.getName(), opens(R.id.rl_my_coupon));
        host.findViewById(R.id.rl_address_manage).performClick();
        Intent address = shadowOf(host).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), address.getComponent().getClassName());
        // The address entry passes a confirmflag extra of "11".
        assertEquals("11", address.getStringExtra("confirmflag"));
        assertEquals(MyFeedActivity.class.getName(), opens(R.id.rl_feedback));
        assertEquals(UserCenterSetActivity.class.getName(), opens(R.id.title_right_img));
        assertEquals(UserPushActivity.class.getName(), opens(R.id.title_left_img));
    }

    @Test
    public void changeAvatarFromAlbumOrCamera() throws Exception {
        StandInShop.login("13800000311", "secret1");
        openCenter();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeImage(picked);
        // Request codes 3 and 0 are both treated as an album result and must lead to a crop of the
        // picked file.
        for (int request : new int[]{3, 0}) { // album result: Android 4.4 and later, older ones
            center.onActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            assertEquals(Uri.fromFile(picked), crop.getData());
        }
        // A crop result with no bitmap leaves nothing queued for upload.
        center.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("return-data", false)); // no bitmap
        assertEquals("", field("filePaths"));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        center.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // A cropped bitmap is uploaded; the wait ends when the saved user has an icon path.
        StandInShop.waitFor(() -> user().getIcon() != null && !user().getIcon().isEmpty());
        String albumIcon = user().getIcon();
        assertTrue(albumIcon, albumIcon.startsWith("avatar/"));
        assertTrue(avatarUrl(), avatarUrl().contains("http://img.example/" + albumIcon));

        host.findViewById(R.id.user_Head).performClick();
        // Tapping the avatar opens a dialog whose take-photo option starts the camera with an
        // output file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify_avator_take).performClick();
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a picture at that output path in place of the camera.
        writeImage(new File(photo.getPath()));
        Object albumFile = field("filePaths");
        // Request 1 crops the photo without changing the upload path; request 2 then uploads it
        // and replaces the icon.
        center.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(host).getNextStartedActivityForResult().intent.getData());
        assertEquals("the photo is saved for upload only once cropped", albumFile, field("filePaths"));
        center.onActivityResult(2, Activity.RESULT_OK, null);
        StandInShop.waitFor(() -> !albumIcon.equals(user().getIcon()) && avatarUrl().contains(user().getIcon()));
        assertNotEquals(albumIcon, user().getIcon());
    }

    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 1200 by 1200 JPEG, so the file holds decodable image data.
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void customerServiceWithTheUsersNamesAndTheHotline() {
        openCenter();
        host.findViewById(R.id.rl_custmer_service).performClick();
        // Logged out, the customer-service entry sends the user to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        StandInShop.login("13800000312", "secret1");
        openCenter();
        host.findViewById(R.id.rl_custmer_service).performClick();
        // Logged in, the chat title and source title both read nickname, colon, phone.
        assertEquals("nick0312:13800000312", Unicorn.lastTitle);
        assertEquals("nick0312:13800000312", Unicorn.lastSource.title);

        host.findViewById(R.id.rl_service_hotline).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.phone), ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // Confirming the hotline dialog places a call to the number in the app's resources.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + host.getString(R.string.phone_number), call.getDataString());
    }

    @Test
    public void relatedRecommendations() {
        openCenter();
        // The recommendation entry is hidden in the center, so the screen is opened through
        // callMe.
        assertEquals(View.GONE, host.findViewById(R.id.rl_related_recommendation).getVisibility());
        RecommendationActivity.callMe(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        RecommendationActivity screen = Robolectric.buildActivity(RecommendationActivity.class, intent).setup().get();
        assertEquals("相关推荐", ((TextView) screen.findViewById(R.id.recommendation_title)).getText().toString());
        screen.findViewById(R.id.recommendation_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
