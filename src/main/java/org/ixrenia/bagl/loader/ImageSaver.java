/*
 * Writes bitmaps as JPEG files into a folder named after the app under the shared Pictures
 * directory, and returns the file path.
 */
package org.ixrenia.bagl.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import cn.pedant.SweetAlert.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ImageSaver {

    public static String saveBitmap(Bitmap bm, String imageName, Context context) {
        // Write errors are printed and give null instead of the path.
        String path = getPicturesDir(context) + "/" + imageName;
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; a false result gives null even though the
            // file has already been created.
            boolean written = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            if (!written) return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    private static File getPicturesDir(Context context) {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // The folder is named by the app_name string resource.
        File directory = new File(pictures, context.getString(R.string.app_name));
        if (!directory.exists()) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // in saveBitmap throws and the caller gets null.
            directory.mkdirs();
        }
        return directory;
    }


    public static String saveBitmapWithName(Bitmap bm, Context context) {
        return saveBitmap(bm, newImageFileName(), context);
    }

    public static String newImageFileName() {
        // For example, a save at 14:05:09 gives IMG_<yyyyMMdd>_140509.jpg; kk counts hours 1 to
        // 24, and two saves in the same second get the same name.
        return "IMG_" + DateFormat.format("yyyyMMdd_kkmmss", new Date()) + ".jpg";
    }
}
