/*
 * Robolectric tests for RandomOrderAdapter, which wraps a host adapter and can fill some host rows
 * with items from child adapters. The host has six rows that alternate between view types 0 and 1.
 * Child is a stub ProxyAdapter that produces named items on each load and records the items it
 * releases. The row helper creates and binds a single holder straight through the adapter, so its
 * text can be read without laying out the list. The tests check which child serves which view
 * type, fallback to the host row when a child has nothing, random child picking, and reloading
 * after a refresh.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixedListTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final RecyclerView list = new RecyclerView(activity);

    /** The host's adapter: six rows, the odd ones typed 1. */
    private final RecyclerView.Adapter host = new RecyclerView.Adapter() {
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new RecyclerView.ViewHolder(new TextView(activity)) {
            };
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ((TextView) holder.itemView).setText("host " + pos);
        }

        public int getItemViewType(int pos) {
            // Odd positions get type 1, which the tests expect the first child to serve; even
            // positions get type 0 and keep the host's text.
            return pos % 2;
        }

        public int getItemCount() {
            return 6;
        }
    };

    /** A child that loads count items named after it and its load. */
    static class Child extends ProxyAdapter {
        final String name;
        final int count;
        int loads;
        final List<Object> released = new ArrayList<>();

        Child(String name, int count) {
            super(null, null);
            this.name = name;
            this.count = count;
        }

        /**
         * Each call increments loads and names its items name + loads + "-" + i, so the first load
         * of "a" with two items gives a1-0 and a1-1, and the next load gives a2-0; with count 0 it
         * reports nothing and returns false.
         */
        protected boolean load(Object host, Object options) {
            loads++;
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                items.add(name + loads + "-" + i);
            }
            if (count > 0) {
                onItemsLoaded(items);
            }
            return count > 0;
        }

        /**
         * Records each item handed back, so a test can check which items a refresh released.
         */
        protected void release(Object item) {
            released.add(item);
        }

        public ItemHolder createLoadedViewHolder(ViewGroup parent, int type) {
            return new ItemHolder(new TextView(parent.getContext())) {
                public void bind(Object item) {
                    ((TextView) itemView).setText((String) item);
                }
            };
        }
    }

    /**
     * Binds at position 1, an odd host position, so a type-1 row either shows a child item or
     * falls back to "host 1".
     */
    private String row(QueuedAdapter adapter, int type) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, type);
        adapter.onBindViewHolder(holder, 1);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void hostRowsStayAndTypedRowsShowChildItems() {
        RandomOrderAdapter adapter = new RandomOrderAdapter(host, activity);
        Child other = new Child("b", 1) {
            public ItemHolder createLoadedViewHolder(ViewGroup parent, int type) {
                return new ItemHolder(new TextView(activity)) {
                    public void bind(Object item) {
                        ((TextView) itemView).setText("other " + item);
                    }
                };
            }
        };
        adapter.setChildren(Arrays.asList(new Child("a", 2), other));
        // Type 2 reaches the second child, whose own holder adds the "other" prefix to the item.
        assertEquals("other b1-0", row(adapter, 2));
        assertEquals("a1-0", row(adapter, 1));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getChildCount());
        for (int pos = 0; pos < 6; pos++) {
            String text = ((TextView) list.getChildAt(pos)).getText().toString();
            // Even rows must keep the host text; odd rows may show either the host text or an item
            // from the first load of "a".
            assertTrue(text, text.equals("host " + pos) || pos % 2 == 1 && text.startsWith("a1-"));
        }
        // The sum of 40 picks must lie strictly between 0 and 40: always picking index 0 would
        // give 0, and always picking 1 would give 40.
        int picks = 0;
        for (int i = 0; i < 40; i++) {
            picks += adapter.pickIndex(1);
        }
        // Rows asked for at once still get their children at random.
        assertTrue(picks > 0 && picks < 40);
    }

    @Test
    public void unreadyChildLoadsAndHostRowFallsBack() {
        RandomOrderAdapter adapter = new RandomOrderAdapter(host, activity);
        Child idle = new Child("a", 0);
        adapter.setChildren(Arrays.asList(idle));
        // A child with count 0 has no items, so the row falls back to the host text; binding still
        // triggered exactly one load attempt.
        assertEquals("host 1", row(adapter, 1));
        assertEquals(1, idle.loads);
        // enqueue returns false for this child, which is not among the children set on the
        // adapter.
        assertFalse(adapter.enqueue(new Child("x", 1), Arrays.asList("x")));
    }

    @Test
    public void refreshChildrenReleasesAndReloads() {
        RandomOrderAdapter adapter = new RandomOrderAdapter(host, activity);
        Child child = new Child("a", 2);
        adapter.setChildren(Arrays.asList(child));
        assertEquals("a1-0", row(adapter, 1));
        // The refresh hands both items from the first load back through release, in order, and the
        // next bind shows an item from a second load.
        adapter.refreshChildren(true, 0);
        assertEquals(Arrays.asList("a1-0", "a1-1"), child.released);
        assertEquals("a2-0", row(adapter, 1));
    }
}
