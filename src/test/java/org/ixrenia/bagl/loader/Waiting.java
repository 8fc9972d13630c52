/*
 * Polls a condition for up to five seconds of wall time, failing the test once that passes.
 * Between checks it sleeps ten milliseconds and idles the Robolectric main looper, so posted work
 * can make progress.
 */
package org.ixrenia.bagl.loader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Waiting {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
