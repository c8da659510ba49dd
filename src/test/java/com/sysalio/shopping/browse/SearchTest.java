package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.shopping.ui.activity.search.SearchActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import com.sysalio.stubserver.ShopServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 10 job 8: hot words, searching by a typed word (a long one too) or a tag, the discount, add to cart from a
 * row, paging on after a failed page, a reply without a list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Reads the current text of the TextView with this id inside a row or any view tree; if the id
     * is missing or names another view type, the lookup or cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByWordOrHotTagAndAddToCart() throws IOException {
        StandInShop.server();
        BaseFragmentActivity.DEVICE_ID = "browse-search";
        UserInfo user = StandInShop.login("13800000141", "secret41");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = screen.findViewById(R.id.taglist_hot);
        // The hot words arrive asynchronously, so the test waits for all five tags before reading
        // the first.
        StandInShop.waitFor(() -> hot.getChildCount() == 5);
        assertEquals("奶粉", ((TextView) hot.getChildAt(0)).getText().toString());

        RecyclerView results = screen.findViewById(R.id.search_recycler);
        // Clicking the tag at index 3 must run a search on that tag alone, and the wait expects
        // exactly one result.
        hot.getChildAt(3).performClick();                                    // 鱼油, before any typed search
        StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 1);
        View row = Rows.at(results, 0);
        // 149 / 179 = 0.832…, shown to one decimal as 8.3.
        assertEquals("8.3 折", text(row, R.id.text_categories_discount));    // 149 of 179

        row.findViewById(R.id.product_icon_small).performClick();
        // Each check advances the main looper by 100 ms so the delayed add-to-cart request can go
        // out, then asks the server for the user's cart count by token with an empty device.
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        // The badge changes only after the add-to-cart timer, so each check lets 200 ms pass
        // before reading it.
        StandInShop.waitFor(() -> {
            Rows.pass(200);
            return "1".equals(text(screen.getWindow().getDecorView(), R.id.shop_num));
        });

        // An empty word must not start a search; only the toast is checked.
        search(screen, "");                                                  // nothing typed
        assertEquals("请输入搜索的商品名", ShadowToast.getTextOfLatestToast());

        search(screen, "奶粉");
        // Two products match; row 1 is the flash-sale one, whose discount is 169 / 198 = 0.853…,
        // shown as 8.5.
        StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 2);
        View flash = Rows.at(results, 1);
        assertEquals("荷兰婴儿奶粉2段 800g", text(flash, R.id.text_categories_name));
        assertEquals("169", text(flash, R.id.text_categories_price));
        assertEquals("8.5 折", text(flash, R.id.text_categories_discount));  // 169 of 198
        // Lets 1.5 s of delayed posts and animations run, so the first load's pending work has
        // finished before load-more starts.
        Rows.pass(1500);
        BGARefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        refresh.beginLoadingMore();                                          // 2 of 10: the last page
        // Two results are fewer than a page of ten, so loading must end at once and no further
        // page stays in flight.
        assertFalse(refresh.isLoadingMore());

        search(screen, "荷兰婴儿奶粉2段 800g Nutrilon");                     // 22 characters, name and brand
        // The long query still finds the single product whose name and brand it joins.
        StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("荷兰婴儿奶粉2段 800g", text(Rows.at(results, 0), R.id.text_categories_name));

        // after that short search, a long one pages on: a shop with 11 more fish oils, 12 in all
        ShopServer longShop = shopWithMoreFishOil(11);
        // The current base URL is kept so the finally block can restore it even when an assertion
        // fails.
        String shop = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:" + longShop.port();
        try {
            search(screen, "鱼油");
            // With twelve fish oils, the first page fills ten rows and leaves two for page two.
            StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 10);
            Rows.pass(1500);
            // The first load-more runs offline and fails. The next call must request page two
            // again, so the count reaches 10 + 2 = 12.
            StandInShop.offline(refresh::beginLoadingMore);                  // page 2 fails, then comes
            Rows.pass(1500);
            refresh.beginLoadingMore();
            StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 12);
        } finally {
            HttpServerPort.APPPORT = shop;
            longShop.stop();
        }
    }

    @Test
    public void aReplyWithoutAListShowsNothingFound() throws IOException {
        StandInShop.server();
        BaseFragmentActivity.DEVICE_ID = "browse-search";
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        HttpServer noList = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path gets the same reply, code 0 with a data object that holds no list, so each
        // request the screen makes succeeds but brings no products.
        noList.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"message\":\"\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count of the body, not its char count.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        noList.start();
        String shop = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:" + noList.getAddress().getPort();
        try {
            search(screen, "鱼油");
            View nothing = screen.findViewById(R.id.nothing_layout);
            // The nothing-found layout appears asynchronously, and its message quotes the searched
            // word.
            StandInShop.waitFor(() -> nothing.getVisibility() == View.VISIBLE);
            assertEquals("抱歉，暂时没有”鱼油“的相关产品", text(nothing, R.id.nothing));
        } finally {
            HttpServerPort.APPPORT = shop;
            // stop(0) closes the server without waiting for exchanges still open.
            noList.stop(0);
        }
    }

    /**
     * Types the word into the search box and presses the button, as a user would. Results arrive
     * asynchronously, so callers wait on the adapter afterwards.
     */
    private static void search(SearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.edt_search)).setText(word);
        screen.findViewById(R.id.search_btn).performClick();
    }

    /** A stand-in shop on the usual catalogue plus count copies of the fish oil (1008) under new ids. */
    private static ShopServer shopWithMoreFishOil(int count) throws IOException {
        // The catalogue is edited before the shop serves it. For count 11 the copies get pids 2001
        // to 2011, which with the original makes 12 fish oils.
        return StandInShop.shop(catalogue -> {
            JsonArray products = catalogue.getAsJsonArray("products");
            for (JsonElement p : products) {
                if ("1008".equals(p.getAsJsonObject().get("pid").getAsString())) {
                    for (int i = 1; i <= count; i++) {
                        JsonObject copy = p.getAsJsonObject().deepCopy();
                        copy.addProperty("pid", String.valueOf(2000 + i));
                        products.add(copy);
                    }
                    // Leaving the loop here matters. The array has just grown under the for-each
                    // iterator, and its next step would reject that change.
                    break;
                }
            }
        });
    }
}
