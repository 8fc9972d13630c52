/*
 * Lowers a value to the smallest positive limit. For apply(50, 0, 40, 30), 50 becomes 40 and then
 * 30; with no positive limit the value is returned unchanged.
 */
package org.ixrenia.bagl.loader;

public class Limits {

    /**
     * Caps the value by each limit; a limit of 0 or less sets no cap.
     */
    public static int apply(int value, int... limits) {
        for (int limit : limits) {
            if (limit > 0 && value > limit) {
                value = limit;
            }
        }
        return value;
    }
}
