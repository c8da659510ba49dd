package com.sysalio.shopping.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.sysalio.library.RefreshLayout.BGARefreshLayout;
import com.sysalio.shopping.R;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.ui.activity.search.SearchActivity;
import com.sysalio.shopping.ui.base.BaseFragmentActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 10 job 8: hot words, searching by a typed word or a tag, the discount, add to cart from a row. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByWordOrHotTagAndAddToCart() {
        StandInShop.server();
        BaseFragmentActivity.DEVICE_ID = "browse-search";
        UserInfo user = StandInShop.login("13800000141", "secret41");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = screen.findViewById(R.id.taglist_hot);
        StandInShop.waitFor(() -> hot.getChildCount() == 5);
        assertEquals("奶粉", ((TextView) hot.getChildAt(0)).getText().toString());

        screen.findViewById(R.id.search_btn).performClick();                // nothing typed
        assertEquals("请输入搜索的商品名", ShadowToast.getTextOfLatestToast());

        RecyclerView results = screen.findViewById(R.id.search_recycler);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("奶粉");
        screen.findViewById(R.id.search_btn).performClick();
        StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 2);
        View flash = Rows.at(results, 1);
        assertEquals("荷兰婴儿奶粉2段 800g", text(flash, R.id.text_categories_name));
        assertEquals("169", text(flash, R.id.text_categories_price));
        assertEquals("8.5 折", text(flash, R.id.text_categories_discount));  // 169 of 198
        Rows.pass(1500);
        BGARefreshLayout refresh = screen.findViewById(R.id.refresh_layout);
        refresh.beginLoadingMore();                                          // 2 of 10: the last page
        assertFalse(refresh.isLoadingMore());

        hot.getChildAt(3).performClick();                                    // 鱼油
        StandInShop.waitFor(() -> results.getAdapter().getItemCount() == 1);
        View row = Rows.at(results, 0);
        assertEquals("8.3 折", text(row, R.id.text_categories_discount));    // 149 of 179

        row.findViewById(R.id.product_icon_small).performClick();
        StandInShop.waitFor(() -> {
            Rows.pass(100);
            return Rows.cartCount(user.getToken(), "") == 1;
        });
        StandInShop.waitFor(() -> {
            Rows.pass(200);
            return "1".equals(text(screen.getWindow().getDecorView(), R.id.shop_num));
        });
    }
}
