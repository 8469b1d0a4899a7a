// Stand-in for OkGo 2's cache modes (com.lzy.okgo.cache.CacheMode). Only REQUEST_FAILED_READ_CACHE
// does anything here (see BaseRequest); the others just send the request.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
