package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Routes view types to child adapters and keeps a queue of pending items for each child.
 *
 */
public abstract class QueuedAdapter extends ProxyAdapter implements AdQueueListener {

    /**
     * Pending items per child, keyed by the child's index in children. A queue is created on the
     * first enqueue for that child.
     */
    private SparseArray<Queue> queues = new SparseArray<Queue>();
    private SparseArray<Class<? extends ItemHolder>> viewHolderClasses = new SparseArray<>();
    protected List<? extends ProxyAdapter> children;


    public QueuedAdapter(RecyclerView.Adapter adapter, Activity activity) {
        super(adapter, activity);
    }

    /**
     * Sets the children and makes this adapter the listener they queue their items with.
     */
    public void setChildren(List<? extends ProxyAdapter> children) {
        this.children = children;
        for (ProxyAdapter child : children) {
            child.listener = this;
        }
    }

    /**
     * Returns the view type for the given position; used for every row the wrapped adapter does
     * not type as 0.
     */
    protected abstract int pickIndex(int position);

    @Override
    public void refreshChildren(boolean shouldRefreshAll, int numberOfAds) {
        // Both arguments are ignored. The queued items are dropped and every non-null child is
        // refreshed.
        queues.clear();
        for (ProxyAdapter child : children) {
            if (child != null) {
                child.refresh();
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 always belongs to the wrapped adapter. Other types try a child first and
        // fall back to the wrapped adapter's type 0 row when no child is ready.
        if (viewType != 0) {
            ItemHolder vh = createLoadedViewHolder(parent, viewType);
            if (vh != null) return vh;
        }
        return wrapped.onCreateViewHolder(parent, 0);
    }

    @Override
    public ItemHolder createLoadedViewHolder(ViewGroup parent, int viewType) {
        ProxyAdapter adapter = getChild(viewType);
        if (!adapter.isReady()) {
            // Not ready yet: ask it to load and fall back to the first ready child
            adapter.load(getHost(), getOptions());
            adapter = findFirstReady();
        }
        // findFirstReady returns null when no child is ready; returning null here makes the caller
        // fall back.
        if (adapter != null && adapter.isReady()) {
            ItemHolder vh = adapter.createLoadedViewHolder(parent, viewType);
            viewHolderClasses.put(children.indexOf(adapter), vh.getClass());
            return vh;
        }
        return null;
    }

    @Override
    public void bindLoadedViewHolder(ItemHolder holder, Object item, int pos) {
        holder.bind(item);
    }

    /**
     * A loaded row takes the next queued item of the child that makes its holder class. The item
     * goes back to the tail, so the child's items take turns.
     */
    @Override
    protected Object nextItem(ItemHolder holder) {
        Queue q = queues.get(viewHolderClasses.keyAt(viewHolderClasses.indexOfValue(holder.getClass())));
        Object item = q.poll();
        q.offer(item);
        return item;
    }

    @Override
    protected int getQueuedCount() {
        // Total of pending items across all child queues.
        int qCount = 0;
        for (int i = 0; i < queues.size(); i++) {
            qCount += queues.valueAt(i).size();
        }
        return qCount;
    }

    private ProxyAdapter findFirstReady() {
        for (ProxyAdapter adapter : children) {
            if (adapter != null && adapter.isReady()) {
                return adapter;
            }
        }
        return null;
    }

    @Override
    public boolean enqueue(ProxyAdapter adapter, List items) {
        // Children not in the list are rejected with false. A null item list is still accepted and
        // returns true, but nothing is queued.
        int index = children.indexOf(adapter);
        if (index != -1) {
            if (items != null) {
                Queue q = queues.get(index);
                if (q == null) {
                    q = new LinkedList<>();
                    queues.put(index, q);
                }
                for (Object obj : items) {
                    q.add(obj);
                }
            }
            return true;
        }
        return false;
    }

    private ProxyAdapter getChild(final int viewType) {
        // View type 1 maps to the first child
        return children.get(viewType - 1);
    }

    @Override
    public int getItemViewType(int pos) {
        int orig = super.getItemViewType(pos);
        // Rows typed 0 by the wrapped adapter keep type 0; every other row is retyped by
        // pickIndex.
        return orig == 0 ? 0 : pickIndex(pos);
    }
}
