/*
 * Schedules and cancels exact wake-up alarms that deliver broadcasts to SparBootReceiver, one
 * alarm per catalog reminder time and one per shopping list. Each alarm is identified by its
 * intent action: a receiver action prefix, a dot, and either the time in milliseconds or the list
 * id. Request code and data are always 0 and null, so the action alone tells the PendingIntents
 * apart, and a cancel call must rebuild exactly the string its schedule call used. When exact
 * alarms are not allowed, scheduling is skipped and only a log line is written.
 */
package plus.spar.si.api.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import plus.spar.si.AppLogger;
import plus.spar.si.SparApplication;

public class AlarmScheduler {

    /**
     * From Android 12 (S) onward, exact alarms need the user's permission, checked through
     * AlarmManager; earlier versions always allow them.
     */
    public static boolean canScheduleAlarm(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

    private static void cancelAlarm(String action) {
        Context context = SparApplication.getInstance();

        Intent intent = new Intent(action, null, context, SparBootReceiver.class);
        // Uses the same action, component, request code 0 and flags as scheduleAlarm, so
        // getBroadcast returns a PendingIntent that matches the scheduled one, and cancel removes
        // that alarm. Extras play no part in this matching.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        AppLogger.logInfo("AlarmScheduler - canceled " + action);
    }

    public static void cancelCatalogReminderAlarm(long dateMillis) {
        String action = createActionForCatalogReminder(dateMillis);
        cancelAlarm(action);
    }

    public static void cancelShoppingListReminderAlarm(String shoppingListId) {
        String action = createActionForShoppingListReminder(shoppingListId);
        cancelAlarm(action);
    }

    private static String createActionForCatalogReminder(long dateMillis) {
        // For dateMillis 5000 the action is ACTION_CATALOG_REMINDER followed by ".5000".
        return SparBootReceiver.ACTION_CATALOG_REMINDER + "." + dateMillis;
    }

    private static String createActionForShoppingListReminder(String shoppingListId) {
        // SparBootReceiver strips this prefix and the dot to get the list id back.
        return SparBootReceiver.ACTION_SHOPPING_LIST_REMINDER + "." + shoppingListId;
    }

    private static void scheduleAlarm(String action, Bundle extras, long reminderDate) {
        Context context = SparApplication.getInstance();
        if (canScheduleAlarm(context)) {

            Intent intent = new Intent(action, null, context, SparBootReceiver.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP treats reminderDate as wall-clock epoch milliseconds and wakes the
            // device. Setting an alarm with a matching PendingIntent replaces the earlier one, so
            // scheduling the same action twice leaves a single alarm.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminderDate, pendingIntent);

            AppLogger.logInfo("AlarmScheduler - scheduled " + action);

        } else {
            AppLogger.logInfo("AlarmScheduler - failed to schedule alarms - missing ALARMS PERMISSION");
        }
    }

    public static void scheduleCatalogReminderAlarm(long dateMillis) {
        String action = createActionForCatalogReminder(dateMillis);
        // Catalog alarms are keyed only by time, so every item reminder with the same time shares
        // one alarm.
        scheduleAlarm(action, null, dateMillis);
    }

    public static void scheduleShoppingListReminderAlarm(ShoppingListReminder reminder) {
        String action = createActionForShoppingListReminder(reminder.getShoppingListId());
        scheduleAlarm(action, null, reminder.getReminderDate());
    }

}
