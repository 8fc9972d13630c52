/*
 * Reads and writes the JSON catalog. getApps parses the file saved in the app's files directory if
 * one exists, otherwise the bundled asset of the same name, into App objects. save overwrites that
 * file, and read drains and closes any stream. Refresher calls read and then save, so the next
 * getApps call returns the downloaded catalog.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;

import com.android.crosspromote.model.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalog: the one saved by the last refresh, else the bundled assets/apps.json.
 */
public class AppRepository {
    static final String CATALOG = "apps.json";

    public static List<App> getApps(Context context) {
        List<App> apps = new ArrayList<>();
        File saved = new File(context.getFilesDir(), CATALOG);
        try {
            // Once a saved file exists, the bundled asset is no longer read.
            InputStream in = saved.exists() ? new FileInputStream(saved) : context.getAssets().open(CATALOG);
            JSONArray array = new JSONArray(new String(read(in), "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // Each entry needs all four string keys. A missing key throws JSONException and
                // stops the loop, so the list keeps only the entries parsed before it.
                apps.add(new App(app.getString("id"), app.getString("title"),
                        app.getString("description"), app.getString("icon")));
            }
        } catch (IOException | JSONException e) {
            // For an unreadable or malformed catalog the method returns what it has, possibly an
            // empty list, and never throws.
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * Saves a downloaded catalog where getApps reads it first.
     */
    static void save(Context context, byte[] catalog) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CATALOG));
        try {
            out.write(catalog);
        } finally {
            out.close();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
