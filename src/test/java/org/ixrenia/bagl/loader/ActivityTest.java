/*
 * Robolectric tests for two host activities, each adding promo views in onPresenterCreated. They
 * check the banner's placement and rotation, the store launch on click, and the feedback flow on
 * back. Before each test, AsyncTasks are set to run inline, and the main looper is idled before
 * the banner title is read so that posted work has run. The selected list is static and shared
 * across tests.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * Filled by the Compat banner's listener whenever an app is selected.
     */
    static final List<App> selected = new ArrayList<>();

    public static class Compat extends CrossPromoActivity {
        @Override
        public void onPresenterCreated(Bundle bundle, Presenter presenter) {
            AppBannerView banner = new AppBannerView(this);
            banner.setListener(new PromoListener() {
                public void onAppSelected(App app) {
                    selected.add(app);
                }

                public void onLoadFinished() {
                }
            });
            presenter.add(banner);
        }
    }

    public static class Plain extends BaseCrossPromoActivity {
        @Override
        public void onPresenterCreated(Bundle bundle, Presenter presenter) {
            presenter.add(new AppBannerView(this));
            presenter.add(new AppListView(this));
        }
    }

    @Before
    public void runTasksInPlace() {
        // Runnable::run executes every AsyncTask's background work on the calling thread, so icon
        // loads need no real executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String shownTitle(Activity activity) {
        // Idling runs the main-thread work posted so far, such as AsyncTask results, before the
        // title is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void bothActivitiesShowBannerAndPauseItsRotation() {
        // Both activity types must behave the same, so every assertion runs for each class.
        for (Class<? extends Activity> type : new Class[] {Compat.class, Plain.class}) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity activity = controller.get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The list screen adds nothing: the banner is the content's only view.
            assertEquals(1, content.getChildCount());
            // The banner must sit at the bottom of the content frame, where DefaultPresenter puts
            // inline views.
            assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).gravity);
            assertEquals("Block Puzzle", shownTitle(activity));
            controller.pause();
            // While the activity is paused, twenty seconds of looper time must not change the
            // title.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals("Block Puzzle", shownTitle(activity));
            controller.resume();
            // Resuming and idling must move the banner on to the next catalog title.
            assertEquals("Quick Notes", shownTitle(activity));
        }
    }

    @Test
    public void bannerClickOpensStoreAndRemovesBanner() {
        Compat activity = Robolectric.setupActivity(Compat.class);
        shownTitle(activity);
        View banner = (View) activity.findViewById(R.id.tv_title).getParent();
        // Clicking the title's parent must open the store page for that app, detach the banner and
        // notify the listener.
        banner.performClick();
        assertEquals("market://details?id=org.example.puzzle",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(banner.getParent());
        assertEquals("org.example.puzzle", selected.get(0).getId());
    }

    /**
     * Presses back, answers the feedback dialog with the given button, and checks that either
     * answer marks feedback done without finishing the activity.
     */
    private static void answerFeedback(Activity activity, int button) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FeedbackPrefs.isDone(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackOnBackThenFinish() {
        Compat activity = Robolectric.setupActivity(Compat.class);
        answerFeedback(activity, DialogInterface.BUTTON_NEGATIVE);
        // The negative answer starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clearing the feedback preferences makes back show the dialog again.
        activity.getSharedPreferences("feedback", 0).edit().clear().commit();
        answerFeedback(activity, DialogInterface.BUTTON_POSITIVE);
        // The positive answer opens the store page of the host app itself.
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With feedback done, back now finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
