/*
 * Base for a pending image load. It holds the source data, target size, error fallback, cache key
 * and tag, and reaches its target only through a weak reference, so a pending request does not
 * keep the target alive. That reference is registered with the engine's reference queue and
 * carries the request, so the request can be recovered from a reference the queue hands back.
 * Subclasses deliver a bitmap in complete or handle failure in error.
 */
package org.ixrenia.bagl.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Represents a request for an image.
 */
abstract class ImageRequest<T> {
    final ImageEngine engine;
    final RequestData data;
    final WeakReference<T> targetRef;
    final boolean debug;
    final int height;
    final int width;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;
    boolean cancelled;
    boolean loaded;

    ImageRequest(ImageEngine engine, T referent, RequestData data, int width, int height,
                        int errorResId, Drawable errorDrawable, String key, Object tag, boolean debugging) {
        this.engine = engine;
        this.data = data;
        // A null target gets no reference, and getTarget then returns null.
        this.targetRef = referent == null ? null : new TargetReference<T>(this, referent, engine.referenceQueue);
        this.width = width;
        this.height = height;
        this.debug = debugging;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // With no tag given, the request is its own tag, so getTag never returns null.
        this.tag = (tag != null ? tag : this);
    }

    abstract void complete(Bitmap result, ImageEngine.Source from);

    abstract void error();

    void markCancelled() {
        cancelled = true;
    }

    RequestData getRequestSource() {
        return data;
    }

    T getTarget() {
        return targetRef == null ? null : targetRef.get();
    }

    String getKey() {
        return key;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isLoaded() {
        return loaded;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    ImageEngine getEngine() {
        return engine;
    }

    ImageEngine.Priority getPriority() {
        return data.priority;
    }

    Object getTag() {
        return tag;
    }

    static class TargetReference<M> extends WeakReference<M> {
        /**
         * Strong link back to the request, so the request stays reachable from the reference after
         * the target is cleared.
         */
        final ImageRequest request;

        public TargetReference(ImageRequest request, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.request = request;
        }
    }

}
