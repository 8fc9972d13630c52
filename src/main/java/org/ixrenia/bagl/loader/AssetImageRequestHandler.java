/*
 * Serves image requests whose URI points into the app's assets, opening the file through
 * AssetManager and reporting the result as a disk source.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class AssetImageRequestHandler extends ImageHandler {
    private static final int ASSET_PREFIX_LENGTH =
            "file:///android_asset/".length();

    private final AssetManager assets;

    public AssetImageRequestHandler(Context context) {
      this.assets = context.getAssets();
    }

    @Override public boolean canHandle(RequestData request) {
      Uri uri = request.uri;
      return "file".equals(uri.getScheme())
          && !uri.getPathSegments().isEmpty()
          && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override public Result load(RequestData request, int cacheControl) throws IOException {
        return new Result(assets.open(getAssetPath(request)), ImageEngine.Source.DISK);
    }

    static String getAssetPath(RequestData request) {
        return request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    }
}
