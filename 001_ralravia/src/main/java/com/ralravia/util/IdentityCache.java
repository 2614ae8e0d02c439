/*
 * Canonicalises values: get returns the instance first cached for an equal key. Later equal
 * objects therefore resolve to one shared instance, while at most maxSize entries are kept under
 * Guava's size-based eviction.
 */
package com.ralravia.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

public class IdentityCache<T> {

    private final LoadingCache<T, T> cache;

    public IdentityCache(int maxSize) {
        cache = CacheBuilder
                .newBuilder()
                .maximumSize(maxSize)
                .build(new CacheLoader<T, T>() {
                    public T load(T i) {
                        // The loader maps each key to itself, so the cached value is the first
                        // instance seen.
                        return i;
                    }
                });
    }

    public T get(T t) {
        if (t == null) {
            // Null short-circuits here because Guava caches do not accept null keys.
            return null;
        } else {
            return cache.getUnchecked(t);
        }
    }
}
