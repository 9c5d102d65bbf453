/*
 * Lazily creates one application-wide ACache with double-checked locking; the volatile field makes
 * the finished instance visible to other threads.
 */
package com.norsatra.flying.util;

import com.norsatra.flying.app.SampleApplicationLike;

/**
 * 缓存数据,加载到内存中
 *
 */

public class Cache {

    static volatile ACache defaultInstance;

    public static ACache getDefault() {
        if (defaultInstance == null) {
            synchronized (ACache.class) {
                if (defaultInstance == null) {
                    defaultInstance = ACache.get(SampleApplicationLike.getInstance());
                }
            }
        }
        return defaultInstance;
    }
}
