package org.ixrenia.bagl.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class StoreLauncher {

    public static void open(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void open(Context context) {
        open(context, context.getPackageName());
    }
}
