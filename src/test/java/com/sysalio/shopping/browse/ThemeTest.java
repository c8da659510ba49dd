package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.productinfo.ProductDetailsActivity;
import com.sysalio.shopping.ui.activity.themeinfo.ThemeActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.stubserver.ShopServer;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 10 job 7: a theme's header and products, opening one, adding one to the cart, paging on after a failed
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void themeListsItsProductsOpensAndAddsThem() {
        StandInShop.server();
        BaseFragmentActivity.DEVICE_ID = "browse-theme";
        UserInfo user = StandInShop.login("13800000131", "secret31");
        // The theme is chosen by the string extra tid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("tid", "2");
        ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 6);   // header + 5 products
        // Position 0 is the header, so position 1 is the theme's first product.
        View row = Rows.at(list, 1);
        assertEquals("保湿面霜 50ml", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("389", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        BGARefreshLayout refresh = screen.findViewById(R.id.mRefreshLayout);
        // Lets delayed work from the first load run before load-more starts.
        Rows.pass(1500);
        refresh.beginLoadingMore();                                          // 5 of 10: the last page
        // Five products are fewer than a page of ten, so no further page is requested and loading
        // ends at once.
        assertFalse(refresh.isLoadingMore());

        row.findViewById(R.id.iv_image).performClick();
        // Robolectric records the started details screen instead of launching it, so its intent
        // and product id can be read here.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1004", details.getStringExtra("productId"));

        row.findViewById(R.id.img_tag).performClick();
        // Each check lets 100 ms pass so the delayed add request can go out, then reads the user's
        // count from the server.
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        TextView badge = screen.findViewById(R.id.id_shopcar_goodscount);
        // The badge changes only after the 200 ms timer and the server's reply, so each check
        // advances time first.
        StandInShop.waitFor(() -> {
            Rows.pass(200);
            return "1".equals(badge.getText().toString());
        });
    }

    @Test
    public void aFailedPageIsLoadedOnTheNextTry() throws IOException {
        StandInShop.server();
        BaseFragmentActivity.DEVICE_ID = "browse-theme";
        // The second themes entry holds theme 2's pids. Appending get(i) for i from 0 to 9 raises
        // five to fifteen, and for i from 5 to 9 it re-adds copies made earlier in the loop, so
        // pids repeat.
        ShopServer longShop = StandInShop.shop(catalogue -> {              // theme 2 with 15 products
            JsonArray pids = catalogue.getAsJsonArray("themes").get(1).getAsJsonObject().getAsJsonArray("pids");
            for (int i = 0; i < 10; i++) {
                pids.add(pids.get(i));
            }
        });
        String shop = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:" + longShop.port();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeActivity.class).putExtra("tid", "2");
            ThemeActivity screen = Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
            RecyclerView list = screen.findViewById(R.id.mRecyclerView);
            StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 11);  // header + 10
            BGARefreshLayout refresh = screen.findViewById(R.id.mRefreshLayout);
            Rows.pass(1500);
            // The first load-more runs offline and fails. The next one must ask for page two
            // again, bringing the list to 1 + 10 + 5 = 16 rows.
            StandInShop.offline(refresh::beginLoadingMore);
            Rows.pass(1500);
            refresh.beginLoadingMore();
            StandInShop.waitFor(() -> list.getAdapter().getItemCount() == 16);
        } finally {
            HttpServerPort.APPPORT = shop;
            longShop.stop();
        }
    }
}
