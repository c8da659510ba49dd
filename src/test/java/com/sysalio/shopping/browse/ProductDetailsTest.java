/*
 * Robolectric tests for ProductDetailsActivity. open builds the screen for a product id and waits
 * until its name shows. The tests then read the prices, use the spec dialog logged out and logged
 * in, add to the cart, open the cart, drag up to the web details, answer a permission request with
 * nothing, and share through four options. Started activities are read through the activity's
 * shadow and dialogs through ShadowDialog.getLatestDialog. Shares are read from the static fields
 * lastReq, lastShare and lastRequest on the SDK classes, which the sharing test waits on.
 */
package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import com.sina.weibo.sdk.api.share.g;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.mycenter.LoginActivity;
import com.sysalio.shopping.ui.activity.orderinfo.ConfirmOrder;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.shopcar.ShopCarActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10 jobs 6 and 9: a product's details, buying it, and sharing it; a phone-state request left unanswered. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Before
    public void setUp() {
        StandInShop.server();
        // This test class's own device id, set before any screen is built.
        BaseFragmentActivity.DEVICE_ID = "browse-details";
    }

    /**
     * The intent names the activity through the application context. The wait covers the details,
     * which fill the name field only after loading.
     */
    private static ProductDetailsActivity open(String pid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("productId", pid);
        ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        StandInShop.waitFor(() -> ((TextView) screen.findViewById(R.id.order_name_tv)).getText().length() > 0);
        return screen;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and returns only its class name.
     */
    private static String nextStarted(ProductDetailsActivity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void detailsShowPricesAndLeadToCartOrderOrLogin() {
        ProductDetailsActivity screen = open("1008");
        assertEquals("深海鱼油 400粒", text(screen.getWindow().getDecorView(), R.id.order_name_tv));
        assertEquals("149", text(screen.getWindow().getDecorView(), R.id.root_order_price));          // flash sale price
        // The list price is shown with a ¥ sign.
        assertEquals("¥179", text(screen.getWindow().getDecorView(), R.id.ala_order_price));
        assertEquals("30天已售390件", text(screen.getWindow().getDecorView(), R.id.number_sale));

        // Opens the spec dialog, which is kept as spec and used again after logging in.
        screen.findViewById(R.id.btnBuyNow).performClick();
        Dialog spec = ShadowDialog.getLatestDialog();
        assertEquals("¥149", text(spec.getWindow().getDecorView(), R.id.totalPrice));
        assertEquals("¥17.73", text(spec.getWindow().getDecorView(), R.id.taxPrice));
        // Stock is read from the server when the test runs; the dialog shows the number followed
        // by ")".
        int stock = StandInShop.post(HttpRequestUrl.getUserProductdetails(), "pid", "1008").getAsJsonObject("data")
                .getAsJsonObject("product").get("stock").getAsInt();                  // other tests buy it too
        assertEquals(stock + ")", text(spec.getWindow().getDecorView(), R.id.stockNum));
        spec.findViewById(R.id.primary_btn).performClick();               // logged out
        // While logged out, the primary button shows this toast and starts LoginActivity.
        assertEquals("您还未登录，请登录。", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(screen));

        // The login happens after the screen is open, and the same screen then acts for the new
        // account, as the cart count shows.
        UserInfo user = StandInShop.login("13800000121", "secret21");
        screen.findViewById(R.id.join_shopcart).performClick();
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        StandInShop.waitFor(() -> {
            Rows.pass(200);
            return "1".equals(text(screen.getWindow().getDecorView(), R.id.car_number));
        });
        // The same dialog, now logged in, starts ConfirmOrder with the pids entry "1008:1".
        spec.findViewById(R.id.primary_btn).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConfirmOrder.class.getName(), order.getComponent().getClassName());
        assertEquals("1008:1", order.getStringArrayListExtra("pids").get(0));

        screen.findViewById(R.id.shopcarIcon).performClick();
        assertEquals(ShopCarActivity.class.getName(), nextStarted(screen));

        // The inner ScrollView is scrolled to its end first; 100000 is beyond the content and is
        // clamped to the bottom.
        find(screen.findViewById(R.id.productInfoView), ScrollView.class).scrollTo(0, 100000);
        View drag = screen.findViewById(R.id.detail_dargLayout);           // at the end, pull up to the details page
        // All four events share the down time t. They pull from 10 px above the bottom of the drag
        // layout up to 10 px from its top.
        long t = SystemClock.uptimeMillis();
        int h = drag.getHeight();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h - 10, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, h / 2f, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10, 0));
        Rows.pass(1000);
        WebView web = find(screen.findViewById(R.id.productWebView), WebView.class);
        // The web detail page is filled through loadDataWithBaseURL, so the check reads the last
        // data passed to it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("富含Omega-3"));
    }

    @Test
    public void anInterruptedPermissionRequestAsksAgain() {
        ProductDetailsActivity screen = open("1001");
        // Request code 123 with empty permission and result arrays; the screen answers by showing
        // its authorisation dialog again.
        screen.onRequestPermissionsResult(123, new String[0], new int[0]);   // the phone-state request, no answer
        ArrayList<View> asked = new ArrayList<>();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewsWithText(asked, "你需要授权才能进行下一步操作！", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, asked.size());
    }

    /**
     * Depth-first search that includes v itself; it returns the first view of the given type, or
     * null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareToWeChatMomentsQZoneAndWeibo() {
        // Registers a package named com.tencent.mm so that the package manager reports it as
        // installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ProductDetailsActivity screen = open("1001");
        String link = HttpServerPort.APPPORT + "/share/product?pid=1001";

        screen.findViewById(R.id.actionbar_Right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        StandInShop.waitFor(() -> WXAPIFactory.lastReq != null);
        // ll_wechat sends to the session scene. ll_friend, below, sends a new request with the
        // timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
        assertEquals("新西兰婴儿奶粉1段 900g", WXAPIFactory.lastReq.message.description);
        assertEquals(link, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);

        screen.findViewById(R.id.actionbar_Right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_friend).performClick();
        StandInShop.waitFor(() -> WXAPIFactory.lastReq.scene == SendMessageToWX.Req.WXSceneTimeline);

        screen.findViewById(R.id.actionbar_Right).performClick();
        // The QQ option's share carries the same link and the product name as its summary.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
        StandInShop.waitFor(() -> Tencent.lastShare != null);
        assertEquals(link, Tencent.lastShare.getString("targetUrl"));
        assertEquals("新西兰婴儿奶粉1段 900g", Tencent.lastShare.getString("summary"));

        screen.findViewById(R.id.actionbar_Right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sina).performClick();
        // For the Weibo option, the request's nested field ends with the product link.
        StandInShop.waitFor(() -> g.lastRequest != null);
        assertTrue(g.lastRequest.c.a.g.endsWith(link));
    }
}
