// Stand-in for OkGo 2's com.lzy.okgo.request.BaseRequest: collects tag, params and cache mode, then
// sends the call asynchronously on OkGo's one OkHttpClient and reports to the callback on the main looper.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    /** Last good body per request (url + params), for CacheMode.REQUEST_FAILED_READ_CACHE. */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R params(String key, File file) {
        fileParams.put(key, new ArrayList<>(Collections.singletonList(file)));
        return (R) this;
    }

    /** Adds the files under key, each as its own part. */
    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        if (!fileParams.containsKey(key)) {
            fileParams.put(key, new ArrayList<File>());
        }
        fileParams.get(key).addAll(files);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp request for url and params (the tag is added by execute). */
    protected abstract Request.Builder createRequest();

    /**
     * onBefore runs here, synchronously; the answer comes later on the main looper. A cancelled call
     * reports nothing. With REQUEST_FAILED_READ_CACHE a failure first hands the last good body (if
     * any) to onCacheSuccess, and then reports onError as any failure does.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final String cacheKey = url + params + fileParams;
        Request request = createRequest().tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e, cacheKey);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    deliverError(callback, call, response, new IOException("HTTP " + response.code()), cacheKey);
                    return;
                }
                T body;
                try {
                    body = callback.convertSuccess(response);
                } catch (Exception e) {
                    deliverError(callback, call, response, e, cacheKey);
                    return;
                } finally {
                    response.close();
                }
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    // Kept in memory for this process only, unlike OkGo, which stores its cache in
                    // a database.
                    CACHE.put(cacheKey, body);
                }
                deliverSuccess(callback, call, response, body);
            }
        });
    }

    private <T> void deliverSuccess(final AbsCallback<T> callback, final Call call, final Response response, final T body) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                callback.onSuccess(body, call, response);
                callback.onAfter(body, null);
            }
        });
    }

    private <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response,
                                  final Exception e, final String cacheKey) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && CACHE.containsKey(cacheKey)) {
                    callback.onCacheSuccess((T) CACHE.get(cacheKey), call);
                }
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }
}
