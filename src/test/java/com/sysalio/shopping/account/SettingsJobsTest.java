package com.sysalio.shopping.account;

import static com.sysalio.shopping.account.AccountJobsTest.open;
import static com.sysalio.shopping.account.AccountJobsTest.submit;
import static com.sysalio.shopping.account.AccountJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.sysalio.library.TAApplication;
import com.sysalio.library.util.image.ImageCacheManager;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.mycenter.MyFeedActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserAboutActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserCenterSetActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserChangePwdActivity;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserPushActivity;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 8 and 9 of issue 12: settings (logout, push), About (update, agreement, server address), feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void setUp() {
        StandInShop.server();
    }

    private static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        // Consumes the started intent and returns its target class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsOfferPushPasswordCacheAboutAndLogout() throws Exception {
        UserCenterSetActivity set = open(UserCenterSetActivity.class);
        // Logged out, the logout button is hidden and changing the password is refused with a
        // toast.
        assertEquals(View.GONE, set.findViewById(R.id.login_feed_back_btn).getVisibility());
        assertEquals("你还未登录,不能修改!", submit(set, R.id.user_change_pwd_layout));

        StandInShop.login("13800000320", "secret1");
        new File(ImageCacheManager.externalCachePath).mkdirs();
        // A 20 KB file in the image cache makes the cache size read as something other than "0K".
        try (FileOutputStream out = new FileOutputStream(new File(ImageCacheManager.externalCachePath, "cached.jpg"))) {
            out.write(new byte[20 * 1024]);
        }
        set = open(UserCenterSetActivity.class);
        assertNotEquals("0K", text(set, R.id.tv_cache_value));
        assertEquals("设置", text(set, R.id.tv_title_msg));
        assertEquals(UserChangePwdActivity.class.getName(), opens(set, R.id.user_change_pwd_layout));
        assertEquals(UserAboutActivity.class.getName(), opens(set, R.id.ll_about_layout));
        set.findViewById(R.id.user_push_layout).performClick();
        Activity push = Robolectric.buildActivity(UserPushActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        assertEquals("消息推送", text(push, R.id.tv_title_msg));
        push.findViewById(R.id.tv_back).performClick();
        assertTrue(push.isFinishing());

        set.findViewById(R.id.user_clear_cache_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming the clear-cache dialog empties the cache, so the size reads "0K".
        assertEquals("0K", text(set, R.id.tv_cache_value));

        set.findViewById(R.id.login_feed_back_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming logout clears the saved user, shows a toast and opens MainActivity with flag
        // 333 before finishing.
        assertNull(user());
        assertEquals("您退出登录了!", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(333, main.getIntExtra("flag", 0));
        assertTrue(set.isFinishing());
    }

    @Test
    public void aboutChecksTheVersionShowsTheAgreementAndSetsTheServerAddress() {
        UserAboutActivity about = open(UserAboutActivity.class);
        assertEquals("您已经是最新版本", submit(about, R.id.ll_upload_layout));
        int installed = SysalioApplication.versionCode;
        // A version code of 0 makes the server's version count as newer, so the update dialog
        // appears; finally puts back the installed code.
        SysalioApplication.versionCode = 0;
        try {
            about.findViewById(R.id.ll_upload_layout).performClick();
            // The dialog is built after the reply arrives, so the wait also requires its confirm
            // button to exist.
            StandInShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        } finally {
            SysalioApplication.versionCode = installed;
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("有新版本更新", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_content)).getText().toString().contains("修复已知问题"));
        update.findViewById(R.id.btn_cancle).performClick();

        about.findViewById(R.id.ll_services_agreement_layout).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals("关于我们", agreement.getStringExtra("webtitle"));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        // The agreement opens in a WebView loaded with the About address.
        assertEquals(HttpRequestUrl.getMyCenterAbout(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_content)).getLastLoadedUrl());

        String server = HttpServerPort.APPPORT;
        TAApplication.isDebug = true;
        try {
            // With debug on, tapping the logo repeatedly reveals the server-address panel.
            for (int i = 0; i < 10; i++) {
                about.findViewById(R.id.about_logo).performClick();
            }
            StandInShop.waitFor(() -> about.findViewById(R.id.set_port_layout).getVisibility() == View.VISIBLE);
            EditText port = about.findViewById(R.id.input_port);
            // The hint shows the address currently in use.
            assertEquals(server, port.getHint().toString());
            about.findViewById(R.id.btn250).performClick();
            assertEquals("http://localhost:8250", port.getText().toString());
            port.setText("http://127.0.0.1:1");
            // Applying the address changes the base URL at once and starts a screen with flag 111.
            about.findViewById(R.id.to_releace).performClick();
            assertEquals("http://127.0.0.1:1", HttpServerPort.APPPORT);
            assertEquals(111, shadowOf(about).getNextStartedActivity().getIntExtra("flag", 0));
            assertTrue(about.isFinishing());
            MyFeedActivity feed = open(MyFeedActivity.class);
            assertEquals("当前网络不可用，请检查网络", submit(feed, R.id.id_btn_info_edit_ok, R.id.id_tv_et_feedback_status, "hi"));
        } finally {
            HttpServerPort.APPPORT = server;
        }
    }

    @Test
    public void feedbackSendsContentAndContactButNotEmptyContent() {
        StandInShop.login("13800000321", "secret1");
        MyFeedActivity feed = open(MyFeedActivity.class);
        int content = R.id.id_tv_et_feedback_status, contact = R.id.id_tv_et_feedback_phone, ok = R.id.id_btn_info_edit_ok;
        assertEquals("反馈内容不能为空", submit(feed, ok, content, "", contact, "13800000321"));
        // Empty content is refused and the screen stays open.
        assertTrue(!feed.isFinishing());
        assertEquals("提交成功!", submit(feed, ok, content, "送货太慢", contact, "13800000321"));
        // The counter shows 4 of 200 for the four characters typed.
        assertEquals("4/200", text(feed, R.id.id_tv_commit_comment_rate_count));
        assertTrue(feed.isFinishing());
    }
}
