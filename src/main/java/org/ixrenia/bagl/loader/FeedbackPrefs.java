/*
 * Stores one boolean in the private "feedback" preferences file, false until setDone is called.
 * apply writes to disk asynchronously, but isDone sees the new value at once.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackPrefs {
    private static final String DONE = "done";

    public static boolean isDone(Context context) {
        return prefs(context).getBoolean(DONE, false);
    }

    public static void setDone(Context context) {
        prefs(context).edit().putBoolean(DONE, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }
}
