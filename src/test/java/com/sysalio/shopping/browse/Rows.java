package com.sysalio.shopping.browse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import java.time.Duration;

/** Shared steps of the browsing tests: a list row on screen, time passing, the server's cart count. */
final class Rows {
    private Rows() {
    }

    /** The row at pos, as the screen lays it out. */
    static View at(RecyclerView list, int pos) {
        return StandInShop.row(list, pos);
    }

    /** Lets ms of app time pass (delayed posts, animations, the 200 ms add-to-cart timer). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int cartCount(String token, String device) {
        return StandInShop.post(HttpRequestUrl.getShopcartQuantity(), "token", token, "device", device)
                .getAsJsonObject("data").get("count").getAsInt();
    }
}
