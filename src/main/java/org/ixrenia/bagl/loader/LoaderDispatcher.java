/*
 * Serves a request on the calling thread, from the memory cache or from the handler and decoder.
 * Every dispatch ends in one call to complete or error on the request, unless the handler or the
 * stream close throws IOException to the caller.
 */
package org.ixrenia.bagl.loader;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Runs a request: from the memory cache when the flags allow it, else through the handler and
 * the decoder, storing the result when the flags allow it.
 */
public class LoaderDispatcher {
    private final LoaderCache cache;
    private final LoaderStats stats;

    public LoaderDispatcher(LoaderCache cache, LoaderStats stats) {
        this.cache = cache;
        this.stats = stats;
    }

    void dispatch(ImageRequest request, ImageHandler handler, LoaderDecoder decoder, int cacheControl)
            throws IOException {
        if (CacheControl.allowsCache(cacheControl)) {
            Bitmap cached = cache.get(request.getKey());
            // A hit is counted and completes with MEMORY, without opening the handler at all.
            if (cached != null) {
                stats.dispatchCacheHit();
                request.complete(cached, ImageEngine.Source.MEMORY);
                return;
            }
            stats.dispatchCacheMiss();
        }
        ImageHandler.Result result = handler.load(request.getRequestSource(), cacheControl);
        Bitmap bitmap;
        try {
            bitmap = decoder.decode(result.stream);
        } finally {
            // The stream is closed even if decoding throws.
            result.stream.close();
        }
        // A stream that decodes to no image goes to error and is never cached.
        if (bitmap == null) {
            request.error();
            return;
        }
        if (CacheControl.allowsStore(cacheControl)) {
            cache.set(request.getKey(), bitmap);
        }
        request.complete(bitmap, result.source);
    }
}
