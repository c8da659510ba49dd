package com.sysalio.shopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.shopping.common.http.HttpOkHandler;
import com.sysalio.shopping.common.util.MD5Util;
import com.sysalio.shopping.modle.bean.UserInfo;
import com.sysalio.shopping.modle.constant.HttpRequestUrl;
import com.sysalio.shopping.modle.constant.HttpServerPort;
import com.sysalio.stubserver.ShopServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * For the job tests: the stand-in shop server on loopback (started once, HttpServerPort.APPPORT pointed at it),
 * the main looper run while the app's HTTP replies come in, and a user signed up and logged in as the app does it;
 * also a second stand-in shop on a changed catalogue, and a step run against no server.
 */
public final class StandInShop {

    private static ShopServer server;

    private StandInShop() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = new ShopServer();
                HttpServerPort.APPPORT = "http://localhost:" + server.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper, its clock going on 20 ms a turn, until done holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The list's row at position, scrolled into view and laid out by the window's own layout pass. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the list is not on the screen or is 0 px tall", list.isShown() && list.getHeight() > 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The password as the app sends it. */
    public static String encoded(String password) {
        return new String(Base64.encode(MD5Util.pullKey(password).getBytes(), Base64.NO_WRAP));
    }

    /** Signs up phone on the server (code sent and checked), logs in and saves the user as the app does. */
    public static UserInfo login(String phone, String password) {
        server();
        if (post(HttpRequestUrl.getUserRegister(), "phoneNumber", phone, "forgetPassword", "").get("code").getAsInt() == 0) {
            post(HttpRequestUrl.getUserCode(), "phoneNumber", phone, "code", server.lastCode(phone), "forgetPassword", "");
            post(HttpRequestUrl.getUserInfo(), "nickName", "nick" + phone.substring(7), "phoneNumber", phone,
                    "password", encoded(password));
        }
        JsonObject reply = post(HttpRequestUrl.getUserLogin(), "userName", phone, "password", encoded(password),
                "device", "", "systemName", "android");
        UserInfo user = new Gson().fromJson(reply.get("data"), UserInfo.class);
        SysalioApplication.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A form POST straight to the server, for setting up what a test starts from. */
    public static JsonObject post(String url, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A started stand-in shop on the usual catalogue as change leaves it. */
    public static ShopServer shop(Consumer<JsonObject> change) throws IOException {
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
    public static void offline(Runnable step) {
        String up = HttpServerPort.APPPORT;
        HttpServerPort.APPPORT = "http://localhost:1";
        try {
            ShadowToast.reset();
            step.run();
            waitFor(() -> HttpOkHandler.NO_NETWORK.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            HttpServerPort.APPPORT = up;
        }
    }
}
