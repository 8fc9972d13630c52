/*
 * Callbacks from a promo: an app was selected, or loading finished.
 */
package org.ixrenia.bagl.loader;

import com.android.crosspromote.model.App;

public interface PromoListener {

    public void onAppSelected(App app);

    public void onLoadFinished();
}
