/*
 * Places promo views inside an activity. add sets each view's owner, then either calls onAttach
 * for a screen or adds an inline view's View to the bottom of the content frame, and the map keeps
 * the views in insertion order. start calls onShow on screens and then tells the attached view it
 * is ready, so attach must come before start. Lifecycle calls reach every registered view. A back
 * press either finishes the activity or sends an event to the view.
 */
package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultPresenter implements Presenter {
    private final Activity activity;
    private PresenterView view;
    /**
     * Each promo view with the view it put on the screen, null for a screen.
     */
    private final Map<PromoView, View> promoViews = new LinkedHashMap<>();

    public DefaultPresenter(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void attach(PresenterView view) {
        this.view = view;
    }

    @Override
    public void add(PromoView promo) {
        promo.owner = this;
        View shown = null;
        if (promo instanceof PromoView.Screen) {
            ((PromoView.Screen) promo).onAttach(activity);
        } else if (promo instanceof PromoView.Inline) {
            // Inline views go to the bottom of the activity's content.
            shown = ((PromoView.Inline) promo).getView();
            getContent().addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        promoViews.put(promo, shown);
    }

    @Override
    public void remove(PromoView promo) {
        // The view is paused before it leaves the map, because later lifecycle calls only reach
        // views still in the map.
        promo.onPause();
        View shown = promoViews.remove(promo);
        if (shown != null) {
            getContent().removeView(shown);
        }
    }

    private ViewGroup getContent() {
        return activity.findViewById(android.R.id.content);
    }

    @Override
    public void start() {
        for (PromoView promo : promoViews.keySet()) {
            if (promo instanceof PromoView.Screen) {
                ((PromoView.Screen) promo).onShow();
            }
        }
        view.onPresenterReady();
    }

    @Override
    public void onPause() {
        for (PromoView promo : promoViews.keySet()) {
            promo.onPause();
        }
    }

    @Override
    public void onResume() {
        for (PromoView promo : promoViews.keySet()) {
            promo.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        activity.setIntent(intent);
    }

    @Override
    public void onDestroy() {
        // Every view is paused before the map is cleared, so no view is left running.
        onPause();
        promoViews.clear();
    }

    @Override
    public void onBackPressed() {
        // Until FeedbackPrefs is marked done, back sends hy.yv to the view instead of finishing
        // the activity.
        if (FeedbackPrefs.isDone(activity)) {
            activity.finish();
        } else {
            view.onEvent(hy.yv);
        }
    }
}
