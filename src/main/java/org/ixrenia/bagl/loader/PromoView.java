/*
 * Base for promotions, with two kinds that the presenter tells apart by type. Inline supplies a
 * View to add to the content frame; Screen is attached to the activity and shown on start. The
 * pause and resume hooks do nothing unless overridden.
 */
package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A promotion that a presenter shows: inline in the activity's content, or as a screen.
 */
public abstract class PromoView {
    protected Context context;
    /**
     * Set by DefaultPresenter.add.
     */
    protected Presenter owner;

    public PromoView(Context context) {
        this.context = context;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public abstract static class Inline extends PromoView {

        public Inline(Context context) {
            super(context);
        }

        public abstract View getView();
    }

    public abstract static class Screen extends PromoView {

        public Screen(Context context) {
            super(context);
        }

        public abstract void onAttach(Activity activity);

        public abstract void onShow();
    }
}
