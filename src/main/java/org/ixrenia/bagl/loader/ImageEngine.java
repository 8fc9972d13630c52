/*
 * Base type for image loaders. It holds the shared enums for a result's source and a request's
 * priority, and a reference queue for package code.
 */
package org.ixrenia.bagl.loader;

import java.lang.ref.ReferenceQueue;

/**
 * The engine that image requests name: where a result came from, how urgent a request is, and
 * the queue that collected request targets are reported to.
 */
public abstract class ImageEngine {

    public enum Source {
        MEMORY,
        DISK
    }

    public enum Priority {
        NORMAL
    }

    final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
}
