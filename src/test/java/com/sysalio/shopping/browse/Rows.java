package com.sysalio.shopping.browse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.shopping.StandInShop;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.stubserver.ShopServer;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps of the browsing tests: a list row on screen, time passing, the server's cart count, a stand-in
 * shop with a changed catalogue, a request that finds no server.
 */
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

    /** A started stand-in shop on the usual catalogue as change leaves it. */
    static ShopServer shop(Consumer<JsonObject> change) throws IOException {
        Path usual = Paths.get("stubs/server/catalogue.json");
        JsonObject catalogue = new Gson().fromJson(new String(Files.readAllBytes(usual), StandardCharsets.UTF_8),
                JsonObject.class);
        change.accept(catalogue);
        Path file = Files.createTempFile("catalogue", ".json");
        Files.write(file, catalogue.toString().getBytes(StandardCharsets.UTF_8));
        ShopServer server = new ShopServer(file);
        server.start(0);
        return server;
    }

    /** Runs step with the app's server address on a closed port, until the app shows that the network failed. */
    static void offline(Runnable step) {
        String up = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:1";
        try {
            ShadowToast.reset();
            step.run();
            StandInShop.waitFor(() -> HttpOkHandler.NO_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            HttpServerPort.APPPORT = up;
        }
    }
}
