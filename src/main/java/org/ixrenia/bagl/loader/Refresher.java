package org.ixrenia.bagl.loader;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

/**
 * Downloads the catalog from promo_feed_url and saves it for {@link AppRepository}.
 */
public class Refresher {

    public static void start(Context context) {
        final Context app = context.getApplicationContext();
        final String feed = app.getString(R.string.promo_feed_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole catalog is read before it is saved, so a failed download keeps
                    // the old one.
                    AppRepository.save(app, AppRepository.read(new URL(feed).openStream()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
