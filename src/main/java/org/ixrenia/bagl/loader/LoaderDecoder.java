/*
 * Decodes an image stream into a bitmap with BitmapFactory; it does not close the stream.
 */
package org.ixrenia.bagl.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class LoaderDecoder {

    /**
     * Returns null when the stream holds no image.
     */
    Bitmap decode(InputStream stream) {
        return BitmapFactory.decodeStream(stream);
    }
}
