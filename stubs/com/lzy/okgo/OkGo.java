// Stand-in for OkGo 2 (com.lzy.okgo.OkGo), which no registry serves: the calls the app makes, on okhttp3.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;

    private final OkHttpClient client;

    private OkGo() {
        client = new OkHttpClient.Builder().cookieJar(new MemoryCookieJar()).build();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Callbacks are delivered through this handler, on the main looper. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    /** Cancels the queued and running calls made with tag(tag); their callbacks get nothing. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cookies kept in memory per host, so a login session rides on later calls. */
    private static class MemoryCookieJar implements CookieJar {

        private final Map<String, List<Cookie>> cookies = new HashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = cookies.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie fresh : received) {
                        replaced |= fresh.name().equals(cookie.name());
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(received);
            cookies.put(url.host(), kept);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> stored = cookies.get(url.host());
            if (stored != null) {
                for (Cookie cookie : stored) {
                    if (cookie.expiresAt() > System.currentTimeMillis()) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
