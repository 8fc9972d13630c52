/*
 * Holds an image request's Uri and ImageEngine.Priority in final fields, set once by the
 * constructor.
 */
package org.ixrenia.bagl.loader;

import android.net.Uri;

class RequestData {
    final Uri uri;
    final ImageEngine.Priority priority;

    RequestData(Uri uri, ImageEngine.Priority priority) {
        this.uri = uri;
        this.priority = priority;
    }
}
