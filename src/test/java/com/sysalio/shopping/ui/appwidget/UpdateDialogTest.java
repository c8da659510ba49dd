/*
 * Checks the update dialog both as the About screen shows it and as built directly. With
 * versionCode forced to 0, tapping the update row must show an UpdateDialog offering a new
 * version. Confirming downloads the package, fills the progress bar to its size, toasts success,
 * closes the dialog and starts an install VIEW intent for the saved file. The second test covers
 * the cancel button, the forced mode that swaps cancel for ignore, and a download that fails with
 * the fail toast and icon.
 */
package com.sysalio.shopping.ui.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserAboutActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Before
    public void setUp() {
        StandInShop.server();
    }

    @Test
    public void aboutOffersTheUpdateThenDownloadsAndInstallsIt() throws Exception {
        // versionCode is set to 0 before the screen is built, so the update check sees the app as
        // older than the version on offer.
        SysalioApplication.versionCode = 0;
        Activity about = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        about.findViewById(R.id.ll_upload_layout).performClick();
        StandInShop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本更新", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("修复已知问题"));
        // A non-forced update shows cancel and hides ignore; the forced dialog in the next test is
        // the reverse.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ignore).getVisibility());

        dialog.findViewById(R.id.btn_confirm).performClick();
        StandInShop.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is read from the path in the install intent's data URI, so the download must
        // have been written where the intent points.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertTrue(new String(apk, StandardCharsets.UTF_8).startsWith("stand-in update package"));
        NumberProgressBar bar = (NumberProgressBar) dialog.findViewById(R.id.npb_progress);
        // Max and progress both equal the file's byte length, so the bar counts bytes and ends
        // full.
        assertEquals(apk.length, bar.getMax());
        assertEquals(apk.length, bar.getProgress());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The dialog closes itself once the download has finished.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterClosesForcedOffersQuitAndAFailedDownloadSaysSo() {
        Activity screen = Robolectric.buildActivity(UserAboutActivity.class).setup().get();
        // The third argument false makes a non-forced dialog; true, below, makes a forced one.
        UpdateDialog later = new UpdateDialog(screen, "http://localhost:1/update.apk", false);
        later.showDialog("有新版本更新", "");
        later.findViewById(R.id.btn_cancle).performClick();
        assertFalse(later.isShowing());

        UpdateDialog forced = new UpdateDialog(screen, "http://localhost:1/update.apk", true);
        forced.showDialog("有新版本更新", "");
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancle).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.btn_ignore).getVisibility());
        forced.findViewById(R.id.btn_confirm).performClick();
        // This download fails; the wait is for the dialog to close on the failure before the toast
        // is read.
        StandInShop.waitFor(() -> !forced.isShowing());
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        // The failure toast uses a custom view whose first child is an ImageView, and its drawable
        // must come from toast_fail_icon.
        ImageView icon = (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(R.drawable.toast_fail_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
