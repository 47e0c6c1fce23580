/*
 * Static wrappers over android.util.Log that give every message the same tag. debugFormat runs
 * String.format before logging, so a format that does not match its arguments throws there.
 */
package logging;

import android.util.Log;

/**
 * The app's one logger, on android.util.Log under a single tag.
 */
public final class AppLogger {
    private static final String TAG = "MobileDialer";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debugFormat(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable throwable) {
        // String.valueOf passes the text "null" when the throwable has no message.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void log(String message) {
        Log.v(TAG, message);
    }
}
