/*
 * Fills a RecyclerView grid with promoted-app icons in batches. setApps puts every app into a
 * pending queue. refill works out a batch size, counts one slot per app and starts each load. An
 * app that is already loaded and valid is reported at once; otherwise an AppLoadTask reports back
 * to this adapter. The callbacks move apps into visibleApps and settle slots, and
 * PromoListener.onLoadFinished fires whenever the pending count reaches zero. Clicks map back to
 * an app through the holder stored in the view's tag and its bound position.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.crosspromote.model.App;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Shows app icons in a grid, loading them in batches from a queue of pending apps.
 *
 */
public class AppGridAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener,
            AppLoadListener {
    private AppClickListener clickListener;
    private PromoListener listener;
    private Context context;
    private int maxSize;
    private int batchLimit;
    private boolean shuffle;
    /**
     * Slots started by refill that are not yet settled by onAppLoaded or onAppFailed.
     */
    private int pendingCount;
    /**
     * Stamped onto each app by loadNextApp before the app is loaded.
     */
    private int position;
    /**
     * Set by refill; hasPendingApps treats it as the target number of visible apps.
     */
    private int batchSize;
    private AppLoader requestHandler;
    private List<App> visibleApps;
    private Queue<App> pendingApps;

    public AppGridAdapter(Context context) {
        this.pendingApps = new LinkedList<>();
        this.visibleApps = new LinkedList<>();
        this.pendingCount = 0;
        this.context = context;
    }

    @Override
    public void onAppLoaded(App app) {
        // A loaded app is appended and its new slot inserted. An unloaded one is replaced by the
        // next pending app without decrementing, so the replacement inherits the slot; with no
        // replacement the slot is freed.
        if (app.isLoaded()) {
            visibleApps.add(app);
            notifyItemInserted(visibleApps.size() - 1);
            --pendingCount;
        } else {
            if (hasPendingApps()) {
                loadNextApp();
            } else {
                --pendingCount;
            }
        }
        if (pendingCount == 0 && listener != null) listener.onLoadFinished();
    }

    /**
     * Both conditions must hold. For example, with batchSize 4 and 4 apps visible, no replacement
     * is taken even if apps are still queued.
     */
    private boolean hasPendingApps() {
        boolean hasPendingApps = pendingApps.size() > 0;
        boolean needsMoreApps = visibleApps.size() < batchSize;
        return hasPendingApps && needsMoreApps;
    }

    /**
     * A failure takes no replacement. The app is removed if present, and the whole list is redrawn
     * because no index is known.
     */
    @Override
    public void onAppFailed(App app) {
        visibleApps.remove(app);
        --pendingCount;
        notifyDataSetChanged();
        if (pendingCount == 0 && listener != null) listener.onLoadFinished();
    }

    /**
     * An empty queue does nothing here. Otherwise the app gets the shared position and is either
     * reported synchronously or loaded asynchronously.
     */
    private void loadNextApp() {
        App app = pendingApps.poll();
        if (app != null) {
            app.setPosition(position);
            if (app.isLoaded() && app.isValid()) {
                onAppLoaded(app);
            } else {
                new AppLoadTask(requestHandler, this).execute(app);
            }
        }
    }

    /**
     * Each slot is counted before its load starts, so every decrement in the callbacks has a
     * matching increment.
     */
    public void refill() {
        batchSize = computeBatchSize();
        for (int i = 0; i < batchSize; i++) {
            ++pendingCount;
            loadNextApp();
        }
    }

    /**
     * Starts from the number of pending apps. shuffle, or a nonzero batchLimit, passes the size
     * through Limits.apply with maxSize; batchLimit 0 adds no limit.
     */
    private int computeBatchSize() {
        int size = pendingApps.size();
        if (shuffle) {
            size = Limits.apply(pendingApps.size(), maxSize);
        }
        if (batchLimit != 0) {
            size = Limits.apply(size, maxSize, batchLimit);
        }
        return size;
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_icon_layout, parent, false);
        view.setOnClickListener(this);
        return new AppViewHolder(view);
    }

    /**
     * A cell whose app or icon is missing is hidden, so a recycled holder does not show the
     * previous icon.
     */
    public void bindAppViewHolder(AppViewHolder holder, int position) {
        holder.setPosition(position);
        holder.root.setOnClickListener(this);
        App app = visibleApps.get(position);
        if (app != null && app.isLoaded() && app.getIcon() != null) {
            holder.setIcon(app.getIcon());
            holder.setVisible(true);
        } else {
            holder.setVisible(false);
        }

    }

    @Override
    public int getItemCount() {
        return visibleApps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAppViewHolder((AppViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    /**
     * The tag set by AppViewHolder leads from the clicked view to its holder, and the position
     * saved at bind time selects the app.
     */
    @Override
    public void onClick(View view) {
        AppViewHolder holder = (AppViewHolder) view.getTag();
        if (holder != null && clickListener != null) {
            App app = visibleApps.get(holder.getBoundPosition());
            if (app != null) clickListener.onAppClick(app);
        }
    }

    public void setListener(PromoListener listener) {
        this.listener = listener;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequestHandler(AppLoader requestHandler) {
        this.requestHandler = requestHandler;
    }

    /**
     * Both lists are replaced without notifying the RecyclerView, and nothing loads until refill
     * runs.
     */
    public void setApps(List<App> apps) {
        this.pendingApps = new LinkedList<>(apps);
        this.visibleApps = new ArrayList<>(apps.size());
    }

    public void setClickListener(AppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Starts hidden and tags its root with itself, so onClick can get from the clicked view back
     * to the holder.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View root;
        /**
         * Position saved at bind time and read back by onClick.
         */
        private int position;

        AppViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            icon = itemView.findViewById(R.id.imageButton);
            root.setTag(this);
            setVisible(false);
        }

        public void setIcon(Bitmap bitmap) {
            icon.setImageBitmap(bitmap);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getBoundPosition() {
            return position;
        }

        public void setVisible(boolean visible) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
