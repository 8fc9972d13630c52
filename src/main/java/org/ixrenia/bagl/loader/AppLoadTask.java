/*
 * Runs AppLoader.load for a single app off the main thread and keeps any IOException in a field.
 * onPostExecute then reads that field to choose between the failure and the success callback.
 */
package org.ixrenia.bagl.loader;

import android.os.AsyncTask;

import com.android.crosspromote.model.App;

import java.io.IOException;

/**
 * Loads an app's icon in the background and reports to the listener on the main thread.
 */
public class AppLoadTask extends AsyncTask<App, Void, App> {
    private final AppLoader loader;
    private final AppLoadListener listener;
    private IOException error;

    public AppLoadTask(AppLoader loader, AppLoadListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    protected App doInBackground(App... apps) {
        App app = apps[0];
        if (app != null) {
            try {
                loader.load(app);
            } catch (IOException e) {
                error = e;
            }
        }
        return app;
    }

    @Override
    protected void onPostExecute(App app) {
        // A null app also counts as a failure, so onAppFailed may receive null. Success here does
        // not mean the icon decoded, because a decode failure throws nothing.
        if (app == null || error != null) {
            listener.onAppFailed(app);
        } else {
            listener.onAppLoaded(app);
        }
    }
}
