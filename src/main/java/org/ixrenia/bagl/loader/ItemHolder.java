/*
 * RecyclerView holder for the rows that ProxyAdapter fills with its loaded items through bind.
 */
package org.ixrenia.bagl.loader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemHolder extends RecyclerView.ViewHolder {

    public ItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);
}
