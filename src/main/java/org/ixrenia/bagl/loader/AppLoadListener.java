/*
 * Callbacks that AppLoadTask makes on the main thread, exactly one per load.
 */
package org.ixrenia.bagl.loader;

import com.android.crosspromote.model.App;

public interface AppLoadListener {

    /**
     * The load returned; the app is still unloaded if its icon did not decode.
     */
    public void onAppLoaded(App app);

    public void onAppFailed(App app);
}
