// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: only the cache mode the app sets.
package com.lzy.okgo.cache;

/**
 * Cache modes. The app only sets NO_CACHE, and this stand-in never caches.
 */
public enum CacheMode {
    NO_CACHE
}
