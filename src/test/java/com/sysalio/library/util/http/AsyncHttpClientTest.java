/*
 * Runs AsyncHttpClient against a local HttpServer and checks what it sends and how it reports
 * back. Every callback appends one line to events and ANDs into onMainThread whether it ran on the
 * main looper. awaitFinish keeps idling the main looper until the finish line appears. The After
 * method stops whatever server a test started.
 */
package com.sysalio.library.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyncHttpClientTest {
    private HttpServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * Starts true and is only ANDed, so one callback off the main looper makes it false for the
     * rest of the test.
     */
    private boolean onMainThread = true;

    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String url, int statusCode, String body) {
            record(url + " " + statusCode + " " + body);
        }

        @Override
        public void onFailure(String url, int statusCode, String body, Throwable error) {
            // The last word tells only whether an error object came, true or false, not the error
            // itself.
            record(url + " failed " + statusCode + " " + body + " " + (error != null));
        }

        @Override
        public void onFinish(String url) {
            record("finish");
        }
    };

    private void record(String event) {
        onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        events.add(event);
    }

    /**
     * Polls up to 500 rounds of 10 ms, about five seconds, and idles the main looper each round so
     * callbacks posted to it run.
     */
    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void postsTheParamsAsTheyWereAtCallTimeAndAnswersOnTheMainThread() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the request body back and answers 200 only for POST. A 200 reply carrying the
        // form therefore shows a POST with that body.
        server.createContext("/echo", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            int status = exchange.getRequestMethod().equals("POST") ? 200 : 405;
            exchange.sendResponseHeaders(status, form.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(form);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
        RequestParams params = new RequestParams();
        // The second put of name replaces the first, and the null cid goes out with an empty
        // value. The space is encoded as %20.
        params.put("name", "商品 1");
        params.put("cid", null);
        params.put("name", "商品 2");

        HttpClientFactory.getInstance().getHttpClient().request(url, params, callback);
        // Added after request returns and absent from the echoed body, so the form is taken from
        // params at call time.
        params.put("late", "x");
        awaitFinish();

        assertEquals(url + " 200 name=%E5%95%86%E5%93%81%202&cid=", events.get(0));
        assertEquals("finish", events.get(1));
        assertTrue(onMainThread);
    }

    @Test
    public void aRefusedConnectionAndAServerErrorGoToOnFailure() throws Exception {
        int closedPort;
        // Opening and closing a ServerSocket yields a free port with nothing listening. The
        // connection is refused, and onFailure gets status 0, a null body and an error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + closedPort + "/x";
        new AsyncHttpClient().request(refused, new RequestParams(), callback);
        awaitFinish();
        assertEquals(refused + " failed 0 null true", events.get(0));

        events.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "down".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String broken = "http://127.0.0.1:" + server.getAddress().getPort() + "/y";
        new AsyncHttpClient().request(broken, new RequestParams(), callback);
        awaitFinish();
        // A 500 reply goes to onFailure with its status and body but no error object.
        assertEquals(broken + " failed 500 down false", events.get(0));
        assertTrue(onMainThread);
    }
}
