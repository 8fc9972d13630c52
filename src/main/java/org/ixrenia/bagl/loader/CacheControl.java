/*
 * Bit flags for image cache policy, combined into one int and tested by the static helpers.
 */
package org.ixrenia.bagl.loader;

public enum CacheControl {
    NO_CACHE(1 << 0),
    NO_STORE(1 << 1),
    OFFLINE(1 << 2);

    final int flag;

    /**
     * With flags NO_CACHE|OFFLINE = 5, allowsCache gives false, allowsStore true and isOffline
     * true.
     */
    public static boolean allowsCache(int flag) {
        return (NO_CACHE.flag & flag) == 0;
    }

    public static boolean allowsStore(int flag) {
        return (NO_STORE.flag & flag) == 0;
    }

    public static boolean isOffline(int flag) {
        return (OFFLINE.flag & flag) != 0;
    }

    CacheControl(int flag) {
        this.flag = flag;
    }
}
