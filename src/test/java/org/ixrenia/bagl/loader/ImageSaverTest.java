/*
 * Tests ImageSaver against Robolectric's external storage. An 8 by 8 bitmap saved by name must
 * land in the app-named folder under Pictures, as a non-empty file with a timestamped name. A
 * relative path that cannot be opened must give null.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    @Test
    public void savesJpegUnderPicturesAppName() {
        Application context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // saveBitmapWithName returns the saved path as a string, which is wrapped in a File for
        // the checks.
        File saved = new File(ImageSaver.saveBitmapWithName(bitmap, context));
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        assertEquals(new File(pictures, "Cross Promo"), saved.getParentFile());
        // The expected name is IMG_, eight digits, an underscore, six digits and .jpg; the actual
        // name is passed as the failure message.
        assertTrue(saved.getName(), saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(saved.length() > 0);
        // A file that cannot be opened gives no path.
        assertNull(ImageSaver.saveBitmap(bitmap, "missing/a.jpg", context));
    }
}
