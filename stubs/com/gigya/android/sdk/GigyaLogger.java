// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: its logger; debug lines reach logcat in debug mode
// or once smart logging is on.
package com.gigya.android.sdk;

import android.app.Application;
import android.util.Log;

public class GigyaLogger {
    private static boolean debugMode;
    private static boolean smartLog;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void enableSmartLog(Application application) {
        smartLog = application != null;
    }

    public static void debug(String tag, String message) {
        if (debugMode || smartLog) Log.d(tag, message);
    }
}
