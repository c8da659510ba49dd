/*
 * Sends GET and POST requests to one of two fixed hosts, chosen by whether the test server is
 * configured, and returns the response body as a UTF-8 string. Each public call builds the URL
 * with query parameters, adds the gzip, accept and user-agent headers, runs the request through
 * ProxyAwareHttpExecutor on one lazily created shared client, then reads the body. Failures
 * surface as HttpStatusException: 408 for I/O errors during execution, 204 for errors while
 * reading the body, or the actual status code for any non-200 reply.
 */
package com.qiyukf.unicorn.auth.http;

import android.text.TextUtils;

import com.qiyukf.nimlib.config.ServerConfig;
import com.qiyukf.nimlib.log.AttachLogger;
import com.qiyukf.nimlib.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper {

    /**
     * Shared client, built once by getClient; volatile so the double-checked lock publishes a
     * fully built instance to other threads.
     */
    private static volatile AbstractHttpClient httpClient;

    /**
     * 发送 post 请求
     */
    public static String post(String requestPath, Map<String, String> params) {
        // Parameters travel in the query string even for POST; no entity body is set on the
        // request.
        String requestUrl = buildUrl(requestPath, params);
        HttpPost post = new HttpPost(requestUrl);
        addDefaultHeaders(post);
        try {
            HttpResponse response = ProxyAwareHttpExecutor.executeWithProxyFallback(getClient(), post);
            return readBody(response);
        } catch (IOException e) {
            // Only I/O errors from execution map to 408; readBody declares no checked exceptions,
            // so its HttpStatusException is unchecked and passes through unchanged.
            throw new HttpStatusException(408, "post request error");
        }
    }

    /**
     * 读取response body
     */
    private static String readBody(HttpResponse response) {
        int statusCode;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = null;
        String data;
        try {
            // The status is captured before the body is read but checked only after the body is
            // consumed and both streams are closed, so a non-200 reply still drains its entity
            // first.
            statusCode = response.getStatusLine().getStatusCode();

            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            if (inputStream != null) {
                Header header = entity.getContentEncoding();
                if (header != null) {
                    String contentEncoding = header.getValue();
                    if (contentEncoding != null && contentEncoding.contains("gzip")) {
                        // Gzip is unwrapped only when the entity's Content-Encoding mentions gzip,
                        // which answers the Accept-Encoding header sent by addDefaultHeaders.
                        inputStream = new GZIPInputStream(inputStream);
                    }
                }
            }
            //不知道 response的 size，所以默认设置为32或1024
            int size = inputStream instanceof GZIPInputStream ? 1024 : 32;
            baos = new ByteArrayOutputStream(size);
            byte[] buffer = new byte[1024];
            int len;

            // Copies in 1 KB chunks until read returns -1 or 0; the output buffer grows past its
            // initial size as needed.
            while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, len);
            }
            data = baos.toString("UTF-8");
        } catch (Exception e) {
            // Any failure while reading or decoding becomes status 204 carrying the original
            // exception message.
            throw new HttpStatusException(204, e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (statusCode != 200) {
            throw new HttpStatusException(statusCode, "http error");
        }
        return data;
    }

    private static AbstractHttpClient getClient() {
        // Double-checked locking: the outer check skips the lock once the client exists, and the
        // inner one stops two threads that both saw null from each building a client.
        if (httpClient == null) {
            synchronized (HttpHelper.class) {
                if (httpClient == null) {
                    HttpParams httpParams = new BasicHttpParams();
                    // Read timeout 30 s and connect timeout 15 s, with at most three pooled
                    // connections, HTTP/1.1, and plain and TLS sockets on ports 80 and 443.
                    httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
                    httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
                    // When the system reports no proxy the default proxy is cleared; this is
                    // evaluated only once, when the shared client is created.
                    if (!NetworkUtil.isProxyEnabled()) {
                        httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
                    }
                    ConnManagerParams.setMaxTotalConnections(httpParams, 3);
                    HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
                    SchemeRegistry schemeRegistry = new SchemeRegistry();
                    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
                    ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
                    AbstractHttpClient client = new DefaultHttpClient(connManager, httpParams);
                    client.setHttpRequestRetryHandler(new HttpRetryHandler());
                    httpClient = client;
                }
            }
        }
        return httpClient;
    }

    private static void addDefaultHeaders(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Accept", "*/*");
        request.addHeader("User-Agent", "YSF_Android_client");
    }

    /**
     * 发送 get 请求
     */
    public static String get(String requestPath, Map<String, String> params) {
        String requestUrl = buildUrl(requestPath, params);
        HttpGet get = new HttpGet(requestUrl);
        addDefaultHeaders(get);
        try {
            HttpResponse response = ProxyAwareHttpExecutor.executeWithProxyFallback(getClient(), get);
            return readBody(response);
        } catch (IOException e) {
            throw new HttpStatusException(408, "http get error");
        }

    }

    /**
     * 构造 http 请求
     */
    private static String buildUrl(String requestPath, Map<String, String> params) {
        String url;
        if (ServerConfig.isTestServer()) {
            url = "http://203.0.113.10" + requestPath;
        } else {
            url = "https://service.example" + requestPath;
        }
        boolean isFirst = true;
        // Entries with an empty key or value are dropped; the first kept entry opens the query
        // with ?, later ones add &, and only values are URL-encoded. Example: {a=1, b=, c=x y}
        // yields path?a=1&c=x+y, in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                if (isFirst) {
                    isFirst = false;
                    url += "?" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                } else {
                    url += "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue());
                }
            }
        }
        // The logged URL includes every parameter value.
        AttachLogger.d("test", "http request: " + url);
        return url;
    }

}
