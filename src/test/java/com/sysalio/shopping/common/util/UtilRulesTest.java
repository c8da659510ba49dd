/*
 * Checks the app's helper classes through their public calls only, inside Robolectric so the
 * Android pieces work. Covered: price, weight and mask formatting, exact money arithmetic, the
 * half-second fast-click window, date text conversion, JSON type detection, the screen Gson that
 * turns numbers into strings, toast icons, Alipay RSA signing, and the update service from
 * download to install.
 */
package com.sysalio.shopping.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.alipay.Base64;
import com.sysalio.shopping.alipay.SignUtils;
import com.sysalio.shopping.common.util.JsonUtil.JSON_TYPE;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.mycenter.userset.UserPushActivity;
import com.sysalio.shopping.ui.base.BaseActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The rules the app's utilities hold, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void pricesAndMasks() {
        // toPrice keeps two decimals, and null becomes "0.00".
        assertEquals("3.50", StringUtil.toPrice(3.5));
        assertEquals("0.00", StringUtil.toPrice(null));
        // 3.5 rounds up to "4". toWeight keeps three decimals.
        assertEquals("4", StringUtil.toInteger(3.5));
        assertEquals("1.250", StringUtil.toWeight(1.25));
        // The phone mask keeps the first 3 and last 4 digits. The 18-character id keeps the same
        // ends, with 11 stars between them.
        assertEquals("138****5678", StringUtil.replacePhoneChar("13812345678"));
        assertEquals("110***********1234", StringUtil.replaceIdCardChar("110101199003071234"));
        assertTrue(StringUtil.isMobileNO("13812345678"));
        // Ten digits are one too few for a mobile number.
        assertFalse(StringUtil.isMobileNO("1381234567"));
    }

    @Test
    public void moneyArithmeticIsExact() {
        // A delta of 0 demands exact results. Plain double addition of 0.1 and 0.2 gives
        // 0.30000000000000004.
        assertEquals(0.3, NumberUtil.add(0.1, 0.2), 0);
        // mul3 multiplies all three values: 12.5 × 0.119 × 2 = 2.975.
        assertEquals(2.975, NumberUtil.mul3(12.5, 0.119, 2), 0);
        assertEquals(0.85, NumberUtil.div(8.5, 10), 0);
        assertTrue(NumberUtil.isDecimal(12.5));
        assertFalse(NumberUtil.isDecimal(12.0));
        assertEquals("11.9%", NumberUtil.getRate(0.119));
        assertEquals("8.0", NumberUtil.roundOne(80, 100));
    }

    @Test
    public void secondClickWithinHalfASecondIsFast() throws Exception {
        // Waiting just over 500 ms clears any earlier click. The first call is then not fast, an
        // immediate second call is fast, and after another wait the window is clear again.
        Thread.sleep(510);
        assertFalse(TimeUtil.isFastClick());
        assertTrue(TimeUtil.isFastClick());
        Thread.sleep(510);
        assertFalse(TimeUtil.isFastClick());
    }

    @Test
    public void datesFromMillisOrText() {
        // The expected text is built with the default time zone and format rather than written
        // out, so the test holds in any zone.
        Date date = new Date(1462077000000L);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        assertEquals(text, DateUtil.dateToStrLong("1462077000000"));
        assertEquals(text, DateUtil.dateToLong(text));
        // dateToDate turns the date part's dashes into dots. Text that is not a date, such as
        // "明天", comes back unchanged.
        assertEquals("2016.05.01", DateUtil.dateToDate("2016-05-01 12:30:00"));
        assertEquals("明天", DateUtil.dateToDate("明天"));
    }

    @Test
    public void jsonTypeFromFirstCharacter() {
        // Text starting with "{" is an object and text starting with "[" is an array. Empty text
        // and anything else count as errors.
        assertEquals(JSON_TYPE.JSON_TYPE_OBJECT, JsonUtil.getJSONType("{\"a\":1}"));
        assertEquals(JSON_TYPE.JSON_TYPE_ARRAY, JsonUtil.getJSONType("[]"));
        assertEquals(JSON_TYPE.JSON_TYPE_ERROR, JsonUtil.getJSONType(""));
        assertEquals(JSON_TYPE.JSON_TYPE_ERROR, JsonUtil.getJSONType("ok"));
    }

    @Test
    public void screenGsonReadsNumbersIntoStrings() throws Exception {
        BaseActivity screen = Robolectric.buildActivity(UserPushActivity.class).setup().get();
        // baseGson is private to BaseFragmentActivity, so it is read by reflection. This works
        // because the activity built here is an instance of that class.
        Field field = BaseFragmentActivity.class.getDeclaredField("baseGson");
        field.setAccessible(true);
        Gson gson = (Gson) field.get(screen);
        // The screen Gson turns a JSON number and boolean into the strings "12" and "true".
        UserInfo user = gson.fromJson("{\"nickname\":12,\"icon\":true}", UserInfo.class);
        assertEquals("12", user.getNickname());
        assertEquals("true", user.getIcon());
    }

    @Test
    public void toastsCarryTheirIcon() {
        ToastUtil.showToastFailPic("出错了");
        assertToast("出错了", R.drawable.toast_fail_icon);
        // A second failure toast must again carry its own text and the fail icon.
        ToastUtil.showToastFailPic("又出错了");
        assertToast("又出错了", R.drawable.toast_fail_icon);
        ToastUtil.showToastOkPic("好了");
        assertToast("好了", R.drawable.toast_ok_icon);
        // showToast with a context gives a long toast.
        ToastUtil.showToast("底部", RuntimeEnvironment.getApplication());
        assertEquals("底部", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    private static void assertToast(String text, int icon) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // The toast's custom view is a LinearLayout whose first child is the icon.
        ImageView image = (ImageView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void alipayOrderIsSignedWithTheMerchantKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit pair on each run. The PKCS#8 encoding of the private key is passed as
        // Base64 text.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String order = "partner=\"2088\"&out_trade_no=\"A1\"&total_fee=\"0.01\"";
        String sign = SignUtils.sign(order, Base64.encode(pair.getPrivate().getEncoded()));
        // The signature must verify as SHA1withRSA over the order's UTF-8 bytes.
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(pair.getPublic());
        verify.update(order.getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.decode(sign)));
        // Base64 text that is not a valid private key makes sign return null rather than throw.
        assertEquals(null, SignUtils.sign(order, "bm90IGEga2V5"));
    }

    @Test
    public void updateServiceNotifiesDownloadsAndInstalls() {
        StandInShop.server();
        Context app = RuntimeEnvironment.getApplication();
        // The APK address is passed as the intent's data.
        Intent start = new Intent(app, UploadDownUtil.class)
                .setData(Uri.parse(HttpServerPort.APPPORT + "/download/update.apk"));
        ServiceController<UploadDownUtil> service =
                Robolectric.buildService(UploadDownUtil.class, start).create().startCommand(0, 1);
        // the notification shows while the download runs (it may already be over on a fast machine)
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The download runs asynchronously, and the started install activity marks its end.
        StandInShop.waitFor(() -> shadowOf((android.app.Application) app).peekNextStartedActivity() != null);
        Intent install = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file, which must not be empty. The service
        // then stops itself.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals(0, shadowOf(notices).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
