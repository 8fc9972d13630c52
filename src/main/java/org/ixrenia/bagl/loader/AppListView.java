/*
 * Screen-type promo view whose RecyclerView adapter always reports zero items, so it shows no
 * rows; onShow and onAttach do nothing.
 */
package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class AppListView extends PromoView.Screen {
    private RecyclerView recyclerView;
    /**
     * With an item count of zero, RecyclerView has no position to create or bind, so the holder
     * methods serve no rows.
     */
    private RecyclerView.Adapter<EmptyViewHolder> adapter = new RecyclerView.Adapter() {
        public EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
            return new EmptyViewHolder(null);
        }

        public void bindEmptyViewHolder(EmptyViewHolder holder, int position) {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createEmptyViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindEmptyViewHolder((EmptyViewHolder) viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return 0;
        }
    };

    public AppListView(Context context) {
        super(context);
    }

    @Override
    public void onShow() {

    }

    /**
     * Has no state; it only gives the adapter a concrete holder type.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onAttach(Activity activity) {

    }
}
