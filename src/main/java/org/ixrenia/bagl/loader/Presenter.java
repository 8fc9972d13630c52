/*
 * Contract for placing promo views in a host and passing the host activity's lifecycle and back
 * presses on to them.
 */
package org.ixrenia.bagl.loader;

import android.content.Intent;

public interface Presenter {

    public void attach(PresenterView view);

    public void add(PromoView view);

    public void remove(PromoView view);

    public void start();

    public void onPause();

    public void onResume();

    public void onNewIntent(Intent intent);

    public void onDestroy();

    public void onBackPressed();
}
