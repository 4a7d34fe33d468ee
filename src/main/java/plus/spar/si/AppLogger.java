/*
 * Static helpers that send messages and throwables to the crash reporter. Only the two error
 * methods also write to the Android log, under one fixed tag. The info and debug variants behave
 * identically.
 */
package plus.spar.si;

import android.util.Log;

import app.core.CrashReporter;

public class AppLogger {

  public static void logInfo(String message) {
    CrashReporter.INSTANCE.logMessage(message);
  }

  public static void logException(String message, Throwable reason) {
    CrashReporter.INSTANCE.logMessageWithCause(message, reason);
  }

  public static void logError(String message) {
    // Error level is the only one also printed to logcat.
    Log.e("Marketly", message);
    CrashReporter.INSTANCE.logMessage(message);
  }

  public static void logErrorWithException(String message, Throwable t) {
    Log.e("Marketly", message, t);
    CrashReporter.INSTANCE.logMessageWithCause(message, t);
  }

  public static void logDebug(String message) {
    CrashReporter.INSTANCE.logMessage(message);
  }

  public static void logDebugException(String message, Throwable reason) {
    CrashReporter.INSTANCE.logMessageWithCause(message, reason);
  }
}
