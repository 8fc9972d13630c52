/*
 * Loads one app's icon synchronously. It wraps the icon URI in RequestData, checks that the asset
 * handler accepts it, and has the dispatcher run an AppRequest with cache control 0. The
 * dispatcher either completes the request with a cached or decoded bitmap, which sets the app's
 * icon, or calls error, which leaves the app unchanged.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.crosspromote.model.App;

import java.io.IOException;

/**
 * Loads app icons: the asset handler opens the icon URI, the dispatcher
 * decodes and caches it, and the request hands it to the app.
 */
public class AppLoader extends ImageEngine {
    private final LoaderDispatcher dispatcher;
    private final LoaderDecoder decoder;
    private final ImageHandler handler;

    public AppLoader(Context context, LoaderDispatcher dispatcher, LoaderDecoder decoder) {
        this.dispatcher = dispatcher;
        this.decoder = decoder;
        this.handler = new AssetImageRequestHandler(context);
    }

    /**
     * Sets the app's icon; the app stays unloaded when the icon does not decode.
     */
    public void load(App app) throws IOException {
        RequestData data = new RequestData(Uri.parse(app.getIconUri()), Priority.NORMAL);
        // A URI the handler cannot open becomes an IOException, which AppLoadTask turns into
        // onAppFailed.
        if (!handler.canHandle(data)) {
            throw new IOException("No handler for " + data.uri);
        }
        dispatcher.dispatch(new AppRequest(this, app, data), handler, decoder, 0);
    }

    static class AppRequest extends ImageRequest<App> {

        AppRequest(ImageEngine engine, App app, RequestData data) {
            super(engine, app, data, 0, 0, 0, null, data.uri.toString(), null, false);
        }

        @Override
        void complete(Bitmap result, ImageEngine.Source from) {
            App app = getTarget();
            // If the target is null, the bitmap is dropped and nothing is marked loaded.
            if (app != null) {
                app.setIcon(result);
                loaded = true;
            }
        }

        @Override
        void error() {
            // The app keeps no icon, so it stays unloaded.
        }
    }
}
