package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.Random;

/**
 * Chooses randomly between the registered {@link ProxyAdapter} children.
 *
 */
public class RandomOrderAdapter extends QueuedAdapter {
    private final Random random = new Random();

    /**
     * Always reports success at once; this adapter fetches nothing of its own.
     */
    @Override
    protected boolean load(Object host, Object options) {
        return true;
    }

    /**
     * There is no cleanup
     */
    @Override
    protected void release(Object item) {
    }

    /**
     * Draw a number from 0 to the number of children.
     * @return The view type
     */
    @Override
    protected int pickIndex(int position) {
        // The argument is ignored. The result runs from 0 to children.size() - 1, and nextInt
        // throws if children is empty.
        return random.nextInt(children.size());
    }

    public RandomOrderAdapter(RecyclerView.Adapter adapter, Activity activity) {
        super(adapter, activity);
    }
}
