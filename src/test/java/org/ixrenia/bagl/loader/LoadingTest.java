/*
 * Robolectric tests that drive the promo loading pipeline from catalog to screen. Each test
 * instance builds one chain of stats, a dispatcher with its cache, and a loader. Apps point their
 * icons at asset files. AsyncTasks are forced to run inline before each test, so loads finish
 * during the call that starts them. The main looper then only has to be idled for posted UI work
 * and timed banner rotations. The test itself is the PromoListener given to the grid, and it
 * counts finished loads. The tests cover banner rotation, grid batching with clicks and failed
 * icons, and cache hits versus flags that bypass the cache.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest implements PromoListener {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * The same stats object is passed to the dispatcher, so the cache test can read its hit and
     * miss counters directly.
     */
    private final LoaderStats stats = new LoaderStats(activity);
    private final LoaderDispatcher dispatcher = new LoaderDispatcher(new LoaderCache(activity), stats);
    /**
     * The loader goes through the same dispatcher, so loader.load calls and direct dispatch calls
     * share one cache and one stats object.
     */
    private final AppLoader loader = new AppLoader(activity, dispatcher, new LoaderDecoder());

    /**
     * Counts onLoadFinished calls; the grid test expects one per refill, including a refill where
     * some icons fail.
     */
    private int finished;

    public void onAppSelected(App app) {
    }

    public void onLoadFinished() {
        finished++;
    }

    @Before
    public void runTasksInPlace() {
        // Runs each AsyncTask on the calling thread; without this, the assertions right after
        // refill or load would run before any icon had been loaded.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Derives title and text from id, so "a" gives "a title" and "a text"; icon must include its
     * file extension here, unlike entry.
     */
    private static App app(String id, String icon) {
        return new App(id, id + " title", id + " text", "file:///android_asset/" + icon);
    }

    @Test
    public void bannerRotatesSkippingInstalledAppsAndFailedIcons() throws Exception {
        // Saves a four-entry catalog in this order: one app that will be reported installed, one
        // whose icon asset is missing, then two good ones.
        AppRepository.save(activity, ("[" + String.join(",", entry("installed", "icon_red"),
                entry("broken", "none"), entry("first", "icon_green"), entry("second", "icon_blue")) + "]").getBytes());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "installed";
        // Registering a package named "installed" with the shadow package manager is what makes
        // the banner skip the first entry.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        AppBannerView banner = new AppBannerView(activity);
        activity.setContentView(banner.getView());
        final TextView title = activity.findViewById(R.id.tv_title);
        TextView description = activity.findViewById(R.id.tv_description);
        // "installed" is skipped and "broken" fails, so nothing shows until the retry ten seconds later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("", title.getText().toString());
        // The tenth second completes the retry, and the first good app appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("first title", title.getText().toString());
        assertEquals("first text", description.getText().toString());
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
        // Eight more seconds must be enough to rotate from the first good app to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("second title", title.getText().toString());
    }

    /**
     * Builds one entry in the loose JSON form the repository accepts, with an unquoted id and
     * single-quoted strings; ".png" is appended, so "none" names an asset that does not exist.
     */
    private static String entry(String id, String icon) {
        return "{id:" + id + ",title:'" + id + " title',description:'" + id + " text',"
                + "icon:'file:///android_asset/" + icon + ".png'}";
    }

    @Test
    public void gridShowsBatchHandsClickedAppAndFinishesPastFailures() throws Exception {
        final List<App> clicked = new ArrayList<>();
        // A one-element array lets the anonymous observer add up inserted row counts.
        final int[] inserted = new int[1];
        AppGridAdapter adapter = new AppGridAdapter(activity);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        adapter.setRequestHandler(loader);
        adapter.setApps(AppRepository.getApps(activity));
        // With max size 5 and batch limit 2, this refill inserts only two rows, as the child count
        // and the observer total below confirm.
        adapter.setMaxSize(5);
        adapter.setBatchLimit(2);
        adapter.setClickListener(clicked::add);
        adapter.setListener(this);
        final RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        adapter.refill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals(1, finished);
        assertEquals(2, inserted[0]);
        grid.getChildAt(1).performClick();
        // The click on row 1 must reach the click listener with that row's App, whose title is
        // expected to be Quick Notes.
        assertEquals("Quick Notes", clicked.get(0).getTitle());

        // An icon that loads, one that does not decode and one that is missing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        adapter.setApps(Arrays.asList(app("a", "icon_red.png"), app("b", "apps.json"), app("c", "none.png")));
        // With batch limit 0 the good icon still shows, so 0 does not stop loading; the two
        // failures leave one row, and onLoadFinished still fires a second time.
        adapter.setBatchLimit(0);
        adapter.refill();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
        assertEquals(2, finished);
    }

    @Test
    public void secondLoadIsACacheHitUnlessFlagsForbid() throws Exception {
        App first = app("a", "icon_red.png");
        App second = app("b", "icon_red.png");
        // Both apps use the same asset, so the second load is served from the cache: the same icon
        // object, one hit and one miss.
        loader.load(first);
        loader.load(second);
        assertSame(first.getIcon(), second.getIcon());
        assertEquals(1, stats.cacheHits);
        assertEquals(1, stats.cacheMisses);

        App uncached = app("c", "icon_red.png");
        RequestData data = new RequestData(Uri.parse("file:///android_asset/icon_red.png"), ImageEngine.Priority.NORMAL);
        // Dispatching directly with NO_CACHE and OFFLINE ORed together skips the cache read, so
        // the icon is a new object and the hit count stays at one.
        dispatcher.dispatch(new AppLoader.AppRequest(loader, uncached, data), new AssetImageRequestHandler(activity),
                new LoaderDecoder(), CacheControl.NO_CACHE.flag | CacheControl.OFFLINE.flag);
        assertNotSame(first.getIcon(), uncached.getIcon());
        assertEquals(1, stats.cacheHits);
        assertFalse(CacheControl.allowsStore(CacheControl.NO_STORE.flag));
        assertTrue(CacheControl.isOffline(5) && CacheControl.allowsStore(5) && !CacheControl.allowsCache(5));

        // Both a missing asset and an http URI surface from load as IOException, not as a null
        // icon.
        assertThrows(IOException.class, () -> loader.load(app("d", "none.png")));
        assertThrows(IOException.class, () -> loader.load(new App("e", "", "", "http://localhost/e.png")));
    }
}
