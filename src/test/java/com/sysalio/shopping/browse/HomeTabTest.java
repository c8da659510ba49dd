/*
 * Robolectric tests for the home tab of MainActivity: catalogue rows, paging and refresh through
 * BGARefreshLayout, banner and advert taps that start activities with extras, and add-to-cart
 * raising the badge. openHome builds the activity, stores it and its list in fields, and waits
 * until all 15 first-page rows are present. The tests and started() then work from those fields.
 * Started activities are taken one at a time from the activity's shadow.
 */
package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.daimajia.slider.library.SliderLayout;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.SysalioApplication;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.productinfo.WebViewActivity;
import com.sysalio.shopping.ui.activity.productinfo.productclassification.ProductClassificationActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10 jobs 1-3: the home tab, its adverts, add to cart from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandInShop.server();
        // This value appears in the fourth banner's URL checked below.
        BaseFragmentActivity.DEVICE_ID = "browse-home";
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_modulename_main);
        // 1 banner row, 2 mobile adverts, 2 themes, 10 recommended products
        StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void homeShowsTheCatalogueRefreshesAndLoadsMoreUntilAShortPage() {
        openHome();
        // Row 5 is the first recommended product, after 1 banner row, 2 mobile adverts and 2
        // themes; row 9 is the fifth product.
        TextView name = Rows.at(list, 5).findViewById(R.id.tv_product_name);
        assertEquals("新西兰婴儿奶粉1段 900g", name.getText().toString());
        assertEquals("169", ((TextView) Rows.at(list, 9).findViewById(R.id.tv_product_price)).getText().toString());

        BGARefreshLayout refresh = main.findViewById(R.id.rl_modulename_refresh);
        // The offline attempt fails, and the next call still has to ask for page 2.
        StandInShop.offline(refresh::beginLoadingMore);   // page 2 fails, then comes
        Rows.pass(1500);
        refresh.beginLoadingMore();                       // page 2 of 11 products: 1, a short page
        // 15 rows plus the single product on the short page gives 16.
        StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 16);
        Rows.pass(1500);
        refresh.beginLoadingMore();                       // nothing more is asked for
        assertFalse(refresh.isLoadingMore());

        refresh.beginRefreshing();
        // Refreshing drops the second page and returns to the 15 first-page rows.
        StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    /**
     * Each call takes the next recorded intent, so calls must follow the order in which the taps
     * started activities.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void advertsOpenByTheirType() {
        UserInfo user = StandInShop.login("13800000101", "secret1");
        openHome();
        SliderLayout banners = Rows.at(list, 0).findViewById(R.id.sl_home_slider);
        // Passing false skips the animation, so getCurrentSlider returns the requested banner at
        // once.
        banners.setCurrentPosition(0, false);
        banners.getCurrentSlider().getView().performClick();
        Intent product = started();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1002", product.getStringExtra("productId"));
        banners.setCurrentPosition(1, false);
        banners.getCurrentSlider().getView().performClick();
        assertEquals("2", started().getStringExtra("productCid"));
        banners.setCurrentPosition(2, false);
        banners.getCurrentSlider().getView().performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Banner 2's theme URL has no extra parameters.
        assertEquals(com.sysalio.shopping.modle.constant.HttpServerPort.APPPORT + "/share/theme?tid=1",
                web.getStringExtra("weburl"));
        banners.setCurrentPosition(3, false);
        banners.getCurrentSlider().getView().performClick();
        // Banner 3 adds the device id and the logged-in user's token, so it depends on both the
        // login and DEVICE_ID.
        assertEquals(com.sysalio.shopping.modle.constant.HttpServerPort.APPPORT
                + "/share/theme?tid=2&device=browse-home&token=" + user.getToken(), started().getStringExtra("weburl"));

        // Row 1, a mobile advert, opens product 1008; row 2 opens category 3.
        Rows.at(list, 1).findViewById(R.id.iv_main_head).performClick();
        assertEquals("1008", started().getStringExtra("productId"));
        Rows.at(list, 2).findViewById(R.id.iv_main_head).performClick();
        Intent category = started();
        assertEquals(ProductClassificationActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("3", category.getStringExtra("productCid"));
    }

    @Test
    public void addToCartFromHomeRaisesTheBadge() {
        UserInfo user = StandInShop.login("13800000102", "secret2");
        openHome();
        TextView badge = main.findViewById(R.id.car_number);
        // SHOPCAR_NUMBER is a static shared across tests; waiting for 0 makes sure the later "1"
        // comes from this tap.
        StandInShop.waitFor(() -> SysalioApplication.SHOPCAR_NUMBER == 0);
        Rows.at(list, 5).findViewById(R.id.iv_main_buy).performClick();
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        // The badge is polled only after the server's cart count has reached 1.
        StandInShop.waitFor(() -> {
            Rows.pass(200);
            return "1".equals(badge.getText().toString());
        });
    }
}
