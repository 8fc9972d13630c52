/*
 * Wraps a host RecyclerView adapter. Item count and view types always come from the host, and the
 * host makes and binds rows of type 0. Every other row gets a subclass holder bound to one of the
 * loaded items. Subclasses start loading in load and deliver results through onItemsLoaded, which
 * also queues them with the listener if one is set. refresh releases the current items before
 * loading again.
 */
package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the host's adapter: it keeps the host's item count and view types, the host makes and
 * binds the rows it types 0, and the other rows show the items that this adapter loaded.
 */
public abstract class ProxyAdapter extends RecyclerView.Adapter {
    protected RecyclerView.Adapter wrapped;
    AdQueueListener listener;
    private final Activity host;
    private Object options;
    private final List<Object> items = new ArrayList<>();
    /**
     * Counts loaded rows bound so far. Nothing here resets it, not even refresh, and only its
     * remainder modulo the item count is used.
     */
    private int next;

    public ProxyAdapter(RecyclerView.Adapter adapter, Activity activity) {
        this.wrapped = adapter;
        this.host = activity;
    }

    /**
     * Starts loading items; the subclass hands them to {@link #onItemsLoaded} when they arrive.
     */
    protected abstract boolean load(Object host, Object options);

    protected abstract void release(Object item);

    public abstract ItemHolder createLoadedViewHolder(ViewGroup parent, int viewType);

    public void bindLoadedViewHolder(ItemHolder holder, Object item, int pos) {
        holder.bind(item);
    }

    /**
     * Keeps the loaded items and queues them with the listener.
     */
    protected void onItemsLoaded(List loaded) {
        items.addAll(loaded);
        if (listener != null) {
            listener.enqueue(this, loaded);
        }
    }

    /**
     * The item for the next loaded row; the kept items take turns.
     */
    protected Object nextItem(ItemHolder holder) {
        // With three items and next at 4, this returns the item at index 1 and leaves next at 5;
        // an empty list returns null without advancing next.
        return items.isEmpty() ? null : items.get(next++ % items.size());
    }

    public boolean isReady() {
        return !items.isEmpty();
    }

    protected int getQueuedCount() {
        return items.size();
    }

    public Activity getHost() {
        return host;
    }

    public Object getOptions() {
        return options;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    /**
     * Releases the items loaded so far and loads new ones.
     */
    public void refresh() {
        // Every kept item is released before the list is cleared, so no item is dropped without
        // release.
        for (Object item : items) {
            release(item);
        }
        items.clear();
        load(host, options);
    }

    /**
     * An adapter without children has nothing to refresh here.
     */
    public void refreshChildren(boolean shouldRefreshAll, int numberOfAds) {
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int pos) {
        return wrapped.getItemViewType(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero type from the wrapped adapter gets a loaded-item holder, so the host never
        // creates those rows.
        return viewType == 0 ? wrapped.onCreateViewHolder(parent, 0) : createLoadedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The row is chosen by holder class, not by position: an ItemHolder gets the next item in
        // turn, whatever pos is.
        if (holder instanceof ItemHolder) {
            bindLoadedViewHolder((ItemHolder) holder, nextItem((ItemHolder) holder), pos);
        } else {
            wrapped.onBindViewHolder(holder, pos);
        }
    }
}
