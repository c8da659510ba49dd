/*
 * Robolectric tests for the find tab of MainActivity and for ProductClassificationActivity. The
 * find-tab tests switch the tab host to index 1, wait for the category grid, and drive
 * BGARefreshLayout's load-more. One test serves a longer catalogue from a second ShopServer by
 * pointing the global HttpServerPort.APPPORT at it, and puts the old value back in finally. The
 * classification test logs in, opens category 4, adds its first product to the cart, opens that
 * product's details and then switches to an empty subcategory tab.
 */
package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.MainActivity;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.productinfo.productclassification.ProductClassificationActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.stubserver.ShopServer;
import java.io.IOException;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 10 jobs 4 and 5: the find tab's categories, paging on after a failed page, and a category's subcategory
 * tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAndClassificationTest {

    @Before
    public void setUp() {
        StandInShop.server();
        // DEVICE_ID is a static field, so it is set before any activity is built; each test class
        // writes its own value.
        BaseFragmentActivity.DEVICE_ID = "browse-find";
    }

    @Test
    public void findTabListsCategoriesAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The find tab's views only exist once its fragment is attached, which is why the next
        // line waits for the grid to be non-null.
        main.mTabHost.setCurrentTab(1);
        StandInShop.waitFor(() -> main.findViewById(R.id.new_child_data) != null);
        RecyclerView grid = main.findViewById(R.id.new_child_data);
        // The default catalogue gives four categories.
        StandInShop.waitFor(() -> grid.getAdapter().getItemCount() == 4);
        BGARefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        refresh.beginLoadingMore();                       // 4 of 10: the only page
        // Still false right after the call, so no request for a second page was started.
        assertFalse(refresh.isLoadingMore());

        // The second category's icon opens the classification screen, passing its cid and title as
        // string extras.
        Rows.at(grid, 1).findViewById(R.id.sdv_search_item_icon).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductClassificationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("productCid"));
        assertEquals("美妆", opened.getStringExtra("productTitle"));
    }

    @Test
    public void findTabPagesOnAfterAFailedPage() throws IOException {
        // Adds eight copies of the first category with cids 101 to 108, giving 4 + 8 = 12
        // categories, more than one page of 10.
        ShopServer longShop = StandInShop.shop(catalogue -> {              // 12 categories
            JsonArray categories = catalogue.getAsJsonArray("categories");
            for (int i = 1; i <= 8; i++) {
                JsonObject copy = categories.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("cid", 100 + i);
                categories.add(copy);
            }
        });
        // The old base URL is kept so that finally can restore it; otherwise later tests would
        // reach a stopped server.
        String shop = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:" + longShop.port();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.mTabHost.setCurrentTab(1);
            StandInShop.waitFor(() -> main.findViewById(R.id.new_child_data) != null);
            RecyclerView grid = main.findViewById(R.id.new_child_data);
            StandInShop.waitFor(() -> grid.getAdapter().getItemCount() == 10);
            BGARefreshLayout refresh = main.findViewById(R.id.refresh_layout);
            Rows.pass(1500);
            // This load-more fails offline. The next attempt still has to request page 2, so the
            // grid ends at 12 rather than skipping on.
            StandInShop.offline(refresh::beginLoadingMore);
            Rows.pass(1500);
            refresh.beginLoadingMore();                   // page 2 comes after page 1
            StandInShop.waitFor(() -> grid.getAdapter().getItemCount() == 12);
        } finally {
            HttpServerPort.APPPORT = shop;
            longShop.stop();
        }
    }

    /**
     * Returns the first view in the sliding tab strip whose text contains the name; it throws
     * IndexOutOfBoundsException if there is none.
     */
    private static View tab(ProductClassificationActivity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewById(R.id.sts_fragment_sliding_tab).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void classificationShowsASubcategoryPerTabAndAddsToCart() {
        UserInfo user = StandInShop.login("13800000111", "secret11");
        Intent intent = new Intent().putExtra("productCid", "4").putExtra("productTitle", "食品");
        ProductClassificationActivity screen = Robolectric.buildActivity(ProductClassificationActivity.class,
                intent.setClassName("com.sysalio.shopping", ProductClassificationActivity.class.getName())).setup().get();
        // The recycler only appears once the first tab's page is built, so the wait needs both the
        // view and its two products.
        StandInShop.waitFor(() -> screen.findViewById(R.id.class_recycler) != null
                && ((RecyclerView) screen.findViewById(R.id.class_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView first = screen.findViewById(R.id.class_recycler);
        View row = Rows.at(first, 0);
        assertEquals("黑巧克力 100g", ((TextView) row.findViewById(R.id.text_categories_name)).getText().toString());

        // The small icon adds the product to the cart, while a tap on the whole row opens its
        // details.
        row.findViewById(R.id.product_icon_small).performClick();
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            // The server's cart count for this token is checked first, and the badge only after.
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        TextView badge = screen.findViewById(R.id.btn_shopcar_num);
        StandInShop.waitFor(() -> "1".equals(badge.getText().toString()));

        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1010", details.getStringExtra("productId"));

        tab(screen, "饮料").performClick();               // an empty subcategory
        // The empty message quotes the subcategory's name. isShown rules out a view that exists
        // but is hidden.
        StandInShop.waitFor(() -> {
            ArrayList<View> empty = new ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(empty, "抱歉，暂时没有”饮料“的相关产品",
                    View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty() && empty.get(0).isShown();
        });
    }
}
