/*
 * Stand-in for the Android device: starts the app under Robolectric (the host), against the stand-in shop
 * server on loopback, the way Android starts it: SysalioApplication first, then the launcher screen (or the
 * screen named by -Dscreen, with string extras -Dextras=key=value,key=value). It answers the device-id
 * permission question as a user would, prints the texts that the screen shows and writes a PNG of the window
 * to target/screens/. Run: mvn -B test -Dtest=AppHost [-Dscreen=<activity class>] [-Dextras=...]
 */
package com.sysalio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.stubserver.ShopServer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        ShopServer server = new ShopServer();
        HttpServerPort.APPPORT = "http://localhost:" + server.start(0);
        try {
            String screen = System.getProperty("screen", "com.sysalio.shopping.MainActivity");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(screen));
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(screen), intent)
                    .setup().get();
            settle();
            answerPermissionQuestion(activity);
            settle();
            System.out.println("== " + screen);
            printTexts(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            File png = new File("target/screens/" + Class.forName(screen).getSimpleName() + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper, its clock going on, while the HTTP replies come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** MainActivity asks for the device id: the user confirms and grants it. */
    private static void answerPermissionQuestion(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        View confirm = dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        if (confirm == null) {
            return;
        }
        confirm.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                    asked, new int[] {PackageManager.PERMISSION_GRANTED});
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
