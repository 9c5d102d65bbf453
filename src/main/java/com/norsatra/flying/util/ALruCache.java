/*
 * Lazily builds one shared LruCache, capped at an eighth of the heap limit, and creates it only
 * once even when several threads call at the same time.
 */
package com.norsatra.flying.util;

import android.support.v4.util.LruCache;

public class ALruCache {
    static volatile LruCache<String, Object> defaultInstance;

    public static LruCache getDefault() {
        if (defaultInstance == null) {
            synchronized (ALruCache.class) {
                // Rechecked under the lock because another thread may have created the cache after
                // the unlocked check.
                if (defaultInstance == null) {
                    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
                    defaultInstance = new LruCache(maxMemory);
                }
            }
        }
        return defaultInstance;
    }
}
