/*
 * Decides, by asking the package manager, whether a catalog app is already installed on the
 * device.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.crosspromote.model.App;

public class AppFilter {

    /**
     * An app already installed on the device is not promoted. A null app (an empty queue) is not
     * skipped.
     */
    public static boolean shouldSkip(Context context, App app) {
        if (app == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means the package is installed.
            context.getPackageManager().getPackageInfo(app.getId(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
