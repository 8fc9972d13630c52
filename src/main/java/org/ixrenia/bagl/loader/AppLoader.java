package org.ixrenia.bagl.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.crosspromote.model.App;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Loads app icons: the first handler that can serve the icon URI opens it, the dispatcher
 * decodes and caches it, and the request hands it to the app.
 */
public class AppLoader extends ImageEngine {
    private final LoaderDispatcher dispatcher;
    private final LoaderDecoder decoder;
    private final List<ImageHandler> handlers;

    public AppLoader(Context context, LoaderDispatcher dispatcher, LoaderDecoder decoder) {
        this.dispatcher = dispatcher;
        this.decoder = decoder;
        this.handlers = Collections.<ImageHandler>singletonList(new AssetImageRequestHandler(context));
    }

    /**
     * Sets the app's icon; the app stays unloaded when the icon does not decode.
     */
    public void load(App app) throws IOException {
        RequestData data = new RequestData(Uri.parse(app.getIconUri()), Priority.NORMAL);
        for (ImageHandler handler : handlers) {
            if (handler.canHandle(data)) {
                dispatcher.dispatch(new AppRequest(this, app, data), handler, decoder, 0);
                return;
            }
        }
        throw new IOException("No handler for " + data.uri);
    }

    static class AppRequest extends ImageRequest<App> {

        AppRequest(ImageEngine engine, App app, RequestData data) {
            super(engine, app, data, 0, 0, 0, null, data.uri.toString(), null, false);
        }

        @Override
        void complete(Bitmap result, ImageEngine.Source from) {
            App app = getTarget();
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
