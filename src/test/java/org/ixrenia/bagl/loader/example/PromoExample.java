/*
 * Runs a full host activity under Robolectric. HostActivity builds its grid and banner once its
 * presenter is created, and the test waits until both show content before printing what is on
 * screen. The grid is wired as in the loading tests, with its own cache, stats, dispatcher and
 * loader. It reports completion through onLoadFinished, which sets gridLoaded.
 */
package org.ixrenia.bagl.loader.example;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import org.ixrenia.bagl.loader.AppBannerView;
import org.ixrenia.bagl.loader.AppGridAdapter;
import org.ixrenia.bagl.loader.AppLoader;
import org.ixrenia.bagl.loader.AppRepository;
import org.ixrenia.bagl.loader.CrossPromoActivity;
import org.ixrenia.bagl.loader.LoaderCache;
import org.ixrenia.bagl.loader.LoaderDecoder;
import org.ixrenia.bagl.loader.LoaderDispatcher;
import org.ixrenia.bagl.loader.LoaderStats;
import org.ixrenia.bagl.loader.Presenter;
import org.ixrenia.bagl.loader.PromoListener;
import org.ixrenia.bagl.loader.R;
import org.ixrenia.bagl.loader.Waiting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host, started under Robolectric: an activity that shows the banner and the
 * catalog's icons. It prints what the screen shows; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoExample {

    public static class HostActivity extends CrossPromoActivity implements PromoListener {
        RecyclerView grid;
        boolean gridLoaded;

        @Override
        public void onPresenterCreated(Bundle bundle, Presenter presenter) {
            // The grid is built, shown and refilled before the banner is handed to the presenter;
            // the test later looks up tv_title in this activity, so the banner's views must end up
            // here.
            AppGridAdapter adapter = new AppGridAdapter(this);
            adapter.setRequestHandler(new AppLoader(this,
                    new LoaderDispatcher(new LoaderCache(this), new LoaderStats(this)), new LoaderDecoder()));
            adapter.setApps(AppRepository.getApps(this));
            adapter.setListener(this);
            grid = new RecyclerView(this);
            grid.setLayoutManager(new GridLayoutManager(this, 4));
            grid.setAdapter(adapter);
            setContentView(grid);
            adapter.refill();
            presenter.add(new AppBannerView(this));
        }

        @Override
        public void onAppSelected(App app) {
        }

        @Override
        public void onLoadFinished() {
            // Read by the test's wait condition; it stays false until the grid's refill reports
            // completion.
            gridLoaded = true;
        }
    }

    @Test
    public void run() throws Exception {
        final HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        final TextView title = host.findViewById(R.id.tv_title);
        TextView description = host.findViewById(R.id.tv_description);
        // Waits for both the grid's callback and a non-empty banner title, because the banner
        // fills in on its own schedule, separately from the grid.
        Waiting.until(() -> host.gridLoaded && title.length() > 0);
        int icons = 0;
        for (int i = 0; i < host.grid.getChildCount(); i++) {
            // Counts only visible children laid out at this point as shown icons.
            icons += host.grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        System.out.println("Banner: " + title.getText() + " - " + description.getText());
        System.out.println("Grid: " + icons + " icons shown");
    }
}
