package org.ixrenia.bagl.loader;

import java.util.List;

/**
 * Accepts items queued for a child adapter.
 *
 */
public interface AdQueueListener {

    /**
     * Returns whether the adapter is a known target for the items.
     */
    public boolean enqueue(ProxyAdapter adapter, List items);
}
