/*
 * Callback for a click on a promoted app, receiving that app.
 */
package org.ixrenia.bagl.loader;

import com.android.crosspromote.model.App;

public interface AppClickListener {

    public void onAppClick(App app);
}
