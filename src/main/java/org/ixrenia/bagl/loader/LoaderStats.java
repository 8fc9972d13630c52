/*
 * The counters are package-visible fields; the increments are synchronized so that dispatches on
 * several threads are all counted.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;

/**
 * Counts the cache hits and misses that the dispatcher reports.
 */
public class LoaderStats {
    int cacheHits;
    int cacheMisses;

    public LoaderStats(Context context) {
    }

    synchronized void dispatchCacheHit() {
        cacheHits++;
    }

    synchronized void dispatchCacheMiss() {
        cacheMisses++;
    }
}
