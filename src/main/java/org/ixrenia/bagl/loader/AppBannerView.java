/*
 * Rotates a banner through promoted apps. The constructor fills a queue from AppRepository, and
 * each turn of this Runnable takes the head of the queue. It drops apps that AppFilter rejects and
 * hands the rest to an AppLoadTask, whose callbacks show the app and schedule the next turn.
 * Loaded apps go back to the tail, so the queue cycles, while unloaded or failed apps leave it.
 * Turns run only while the inflated container has a parent; getView, onPause and onResume cancel
 * pending turns before posting again.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AppBannerView extends PromoView.Inline
        implements Runnable, View.OnClickListener, AppLoadListener {

    /**
     * Wait between a load callback and the next turn; onAppFailed waits 10000 ms instead.
     */
    private static final int DISPLAY_INTERVAL_MS = 8000;
    private TextView titleView;
    private ImageView iconView;
    private TextView descriptionView;
    private PromoListener listener;
    private Queue<App> appQueue;
    private View container;
    private App currentApp;
    private AppLoader requestHandler;
    /**
     * mainHandler runs on the main looper; handler uses the looper of the thread that built the
     * view and drives the rotation.
     */
    private Handler mainHandler;
    private Handler handler;

    public AppBannerView(Context context) {
        super(context);
        this.appQueue = new LinkedList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.handler = new Handler();
        requestHandler = createRequestHandler(context);
        // The queue is filled only here; later turns just rotate it.
        appQueue.addAll(loadApps(context));
    }

    private View inflateBanner() {
        container = View.inflate(context, R.layout.app_banner_layout, null);
        titleView = container.findViewById(R.id.tv_title);
        descriptionView = container.findViewById(R.id.tv_description);
        iconView = container.findViewById(R.id.tv_icon);

        return container;
    }

    @Override
    public View getView() {
        container = inflateBanner();
        // Dropping a pending turn first keeps repeated getView calls from stacking extra turns on
        // top of it.
        handler.removeCallbacks(this);
        handler.post(this);
        return container;
    }

    private AppLoader createRequestHandler(Context context) {
        LoaderCache cache = new LoaderCache(context);
        LoaderStats stats = new LoaderStats(context);
        LoaderDispatcher dispatcher = new LoaderDispatcher(cache, stats);
        LoaderDecoder decoder = new LoaderDecoder();
        return new AppLoader(context, dispatcher, decoder);
    }

    private List<App> loadApps(Context context) {
        return AppRepository.getApps(context);
    }

    @Override
    public void run() {
        // A banner that is detached or not yet inflated takes no turn and schedules none, so the
        // rotation stops until getView or onResume posts again.
        if (container != null && container.getParent() != null) {
            App nextApp = appQueue.poll();
            // A skipped app is not offered back, so it leaves the rotation for good; the next app
            // is tried on the following loop pass.
            if (AppFilter.shouldSkip(context, nextApp)) {
                handler.post(this);
            } else {
                new AppLoadTask(requestHandler, this).execute(nextApp);
            }
        }
    }

    private void showApp(App app) {
        currentApp = app;
        titleView.setText(app.getTitle());
        iconView.setImageBitmap(app.getIcon());
        descriptionView.setText(app.getDescription());
        container.setOnClickListener(this);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Uses the app last shown. Errors from removing the banner are only printed, so the
        // listener is still told about the selection.
        StoreLauncher.open(context, currentApp.getId());
        try {
            owner.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onAppSelected(currentApp);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void onAppLoaded(final App app) {
        // Only a loaded app is shown and returned to the tail, but the next turn is scheduled
        // either way.
        if (app.isLoaded()) {
            // showApp touches views, so it is posted to the main looper whichever thread delivers
            // this callback.
            mainHandler.post(new Runnable() {
                public void run() {
                    showApp(app);
                }
            });
            appQueue.offer(app);
        }
        handler.postDelayed(this, DISPLAY_INTERVAL_MS);
    }

    @Override
    public void onAppFailed(App app) {
        // The failed app is not re-queued, so the retry 10 s later takes the next app.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 10000);
    }

    public void setListener(PromoListener listener) {
        this.listener = listener;
    }
}
