/*
 * A caller asks canHandle first and then load. load returns an open stream and the source it came
 * from, and the caller must close the stream, as LoaderDispatcher does after decoding.
 */
package org.ixrenia.bagl.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the image stream for the requests whose URIs it can handle.
 */
abstract class ImageHandler {

    public abstract boolean canHandle(RequestData request);

    public abstract Result load(RequestData request, int cacheControl) throws IOException;

    static final class Result {
        final InputStream stream;
        final ImageEngine.Source source;

        Result(InputStream stream, ImageEngine.Source source) {
            this.stream = stream;
            this.source = source;
        }
    }
}
