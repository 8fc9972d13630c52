/*
 * Abstract broadcast receiver that starts Refresher whenever a broadcast arrives while
 * NetworkState reports a connection, and ignores broadcasts while offline.
 */
package org.ixrenia.bagl.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkState.isConnected(context)) {
            Refresher.start(context);
        }
    }
}
