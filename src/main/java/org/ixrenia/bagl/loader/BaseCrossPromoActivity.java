/*
 * Base Activity that forwards lifecycle calls and back presses to a DefaultPresenter. onCreate
 * attaches this view, lets the subclass set up the presenter through onPresenterCreated, and only
 * then starts it. A yv event shows a FeedbackDialog until the user has answered one.
 */
package org.ixrenia.bagl.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseCrossPromoActivity extends Activity implements PresenterView, FeedbackDialog.Listener {
    public Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DefaultPresenter(this, savedInstanceState);
        presenter.attach(this);
        onPresenterCreated(savedInstanceState, presenter);
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the Activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the presenter alone decides what back does.
        presenter.onBackPressed();
    }

    @Override
    public void onDialogResult(PromptDialog dialog, FeedbackDialog.Choice choice) {
        // Any answer marks feedback as done, so the dialog is not shown again; only GOOD opens the
        // store.
        FeedbackPrefs.setDone(this);
        dialog.dismiss();
        if (choice.equals(FeedbackDialog.Choice.GOOD)) {
            StoreLauncher.open(this);
        }
    }

    @Override
    public void onEvent(Enum type) {
        // The event is cast to hy; only yv has a case, and other constants do nothing.
        switch ((hy) type) {
            case yv:
                if (!FeedbackPrefs.isDone(this)) {
                    new FeedbackDialog(this, this).show();
                }
                break;
        }
    }

    @Override
    public void onPresenterReady() {
    }

    public abstract void onPresenterCreated(Bundle bundle, Presenter presenter);
}
