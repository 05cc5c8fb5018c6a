/*
 * Writes debug, info and error lines to the Android log under the single tag AdLib.
 */
package unnamed;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "AdLib";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
