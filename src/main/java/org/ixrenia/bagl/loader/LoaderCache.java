/*
 * Wraps an LruCache of bitmaps whose budget and entry sizes are both counted in bytes.
 */
package org.ixrenia.bagl.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded icons by key, in a seventh of the app's memory class.
 */
public class LoaderCache {
    private final LruCache<String, Bitmap> cache;

    public LoaderCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is in megabytes, so a class of 64 gives 64 * 1048576 / 7 = 9586980
        // bytes. The multiplication is done before the division.
        cache = new LruCache<String, Bitmap>(1024 * 1024 * am.getMemoryClass() / 7) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed by pixel bytes, so the least recently used bitmaps are
                // evicted once their total passes the budget.
                return value.getByteCount();
            }
        };
    }

    Bitmap get(String key) {
        return cache.get(key);
    }

    void set(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
