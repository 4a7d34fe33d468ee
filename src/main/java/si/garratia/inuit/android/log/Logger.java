package si.garratia.inuit.android.log;

import android.util.Log;

/**
 * Logger for Inuit.
 */
public class Logger {

    private static final String TAG = "Inuit";

    /**
     * A compile-time constant false, so d() never logs and the compiler drops the guarded calls.
     */
    private static final boolean debugEnabled = false;

    /**
     * Only static methods are used, so instances are not created.
     */
    private Logger() {

    }

    /**
     * Lets callers skip building costly debug messages, since d() would discard them anyway.
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Method for debug logging.
     */
    public static void d(String message) {
        if (debugEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * Method for debug logging. Throwable parameter will be logged with stacktrace.
     */
    public static void d(String message, Throwable t) {
        if (debugEnabled) {
            Log.d(TAG, message, t);
        }
    }

    /**
     * Method for error logging.
     */
    public static void e(String message) {
        // Error, info, verbose, warning and wtf calls are not gated by debugEnabled and always
        // reach the system log under the same tag.
        Log.e(TAG, message);
    }

    /**
     * Method for error logging. Throwable parameter will be logged with stacktrace.
     */
    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Method for info logging.
     */
    public static void i(String message) {
        Log.i(TAG, message);
    }

    /**
     * Method for info logging. Throwable parameter will be logged with stacktrace.
     */
    public static void i(String message, Throwable t) {
        Log.i(TAG, message, t);
    }

    /**
     * Method for verbose logging.
     */
    public static void v(String message) {
        Log.v(TAG, message);
    }

    /**
     * Method for verbose logging. Throwable parameter will be logged with stacktrace.
     */
    public static void v(String message, Throwable t) {
        Log.v(TAG, message, t);
    }

    /**
     * Method for warning logging.
     */
    public static void w(String message) {
        Log.w(TAG, message);
    }

    /**
     * Method for warning logging. Throwable parameter will be logged with stacktrace.
     */
    public static void w(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    /**
     * Method for "what a terrible failure" logging.
     */
    public static void wtf(String message) {
        Log.wtf(TAG, message);
    }

    /**
     * Method for "what a terrible failure" logging. Throwable parameter will be logged with stacktrace.
     */
    public static void wtf(String message, Throwable t) {
        Log.wtf(TAG, message, t);
    }
}
