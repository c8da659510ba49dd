/*
 * Runs requests on an Apache HttpClient and, when a connect times out while the network is up,
 * decides whether to retry through the system proxy or give up. The decision rests on a
 * process-wide proxyState shared by all callers and changed under the class lock: NOT_CHECKED
 * moves to PROXY when the default ProxySelector yields a proxy for the URI, otherwise to DIRECT,
 * and a timeout while in PROXY drops back to DIRECT. Loading the class registers a receiver for
 * connectivity changes, so UnicornClient's context must already be set.
 */
package com.qiyukf.unicorn.auth.http;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.nimlib.log.AttachLogger;
import com.qiyukf.nimlib.util.NetworkUtil;
import com.qiyukf.unicorn.UnicornClient;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * 带回退代理的HttpClient接口封装
 *
 */
class ProxyAwareHttpExecutor {

    private static ProxyState proxyState = ProxyState.NOT_CHECKED;

    static {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        BroadcastReceiver proxyChangeReceiver = new ProxyChangeReceiver();
        UnicornClient.getInstance().context.registerReceiver(proxyChangeReceiver, intentFilter);
    }

    /**
     * 执行http request
     *
     * @param httpClient  client 实例
     * @param httpRequest request 实例
     * @return 返回请求响应
     * @throws org.apache.http.conn.ConnectTimeoutException 无法连接或连接超时
     */
    public static HttpResponse executeWithProxyFallback(HttpClient httpClient, HttpRequestBase httpRequest) throws IOException {
        // Clients that are not AbstractHttpClient skip the loop and run once at the end with no
        // proxy handling; for others the loop repeats only while retryWithoutProxy asks for
        // another try.
        while (httpClient instanceof AbstractHttpClient) {
            // 记录这次请求之前已检测过的代理结果
            ProxyState originalProxyState = ProxyAwareHttpExecutor.proxyState;
            try {
                AbstractHttpClient abstractHttpClient = (AbstractHttpClient) httpClient;
                URI uri = httpRequest.getURI();
                synchronized (ProxyAwareHttpExecutor.class) {
                    // Reapplies a proxy decision made earlier by any request;
                    // enableProxyRoutePlanner does nothing if the proxy planner is already set.
                    if (ProxyAwareHttpExecutor.proxyState == ProxyState.PROXY) {
                        enableProxyRoutePlanner(abstractHttpClient, uri);
                    }
                }
                return httpClient.execute(httpRequest);
            } catch (ConnectTimeoutException e) {
                // With no network at all a timeout says nothing about the proxy, so the state is
                // left untouched and the error is rethrown.
                if (!NetworkUtil.isNetworkConnected(UnicornClient.getInstance().context)) {
                    throw e;
                }
                if (!retryWithoutProxy(originalProxyState, (AbstractHttpClient) httpClient, httpRequest.getURI())) {
                    throw e;
                }
            }
        }
        return httpClient.execute(httpRequest);
    }

    /**
     * 记录代理状态，并在请求发生代理网络错误时进行整理，其中有处理其他线程并发代理状态更新的情况
     *
     * @param originalProxyState 发送请求前就地获取到的代理状态
     * @param abstractHttpClient 客户端实例
     * @param uri                请求路径
     * @return 是否需要重试
     */
    private static boolean retryWithoutProxy(ProxyState originalProxyState, AbstractHttpClient abstractHttpClient, URI uri) {
        synchronized (ProxyAwareHttpExecutor.class) {
            // Another thread changed the state after this request read it, so this failure ran
            // under stale settings and a retry uses the new ones.
            if (originalProxyState != ProxyAwareHttpExecutor.proxyState) {
                // 代理状态已被其他请求更新过，直接重试
                return true;
            }
            switch (ProxyAwareHttpExecutor.proxyState) {
                case NOT_CHECKED:
                    // First timeout: try the system proxy and retry only if one was installed;
                    // otherwise settle on DIRECT and let the error propagate.
                    boolean hasProxy = enableProxyRoutePlanner(abstractHttpClient, uri);
                    ProxyAwareHttpExecutor.proxyState = (hasProxy ? ProxyState.PROXY : ProxyState.DIRECT);
                    AttachLogger.i("proxy_remover", "remove unreachable proxy: " + ProxySelector.getDefault().select(uri).get(0));
                    return hasProxy;
                case PROXY:
                    // The proxy route timed out too, so routing reverts to direct and control
                    // falls through to return false, making the caller rethrow.
                    ProxyAwareHttpExecutor.proxyState = ProxyState.DIRECT;
                    abstractHttpClient.setRoutePlanner(null);
                    AttachLogger.i("proxy_remover", "direct connection failed too. restore");
                default:
                    return false;
            }
        }
    }

    /**
     * 为 httpClient 设置代理路由
     *
     * @param abstractHttpClient 客户端实例
     * @param uri                请求路径
     * @return 是否设置成功
     */
    private static boolean enableProxyRoutePlanner(AbstractHttpClient abstractHttpClient, URI uri) {
        // Returns false both when a proxy planner is already installed and when the selector
        // offers no proxy or NO_PROXY first, so a false result never means a new route was set.
        if (abstractHttpClient.getRoutePlanner() instanceof ProxyRoutePlanner) {
            return false;
        }
        List<Proxy> proxies = ProxySelector.getDefault().select(uri);
        if (proxies.size() == 0 || proxies.get(0) == Proxy.NO_PROXY) {
            return false;
        }
        abstractHttpClient.setRoutePlanner(new ProxyRoutePlanner());
        return true;
    }
}
