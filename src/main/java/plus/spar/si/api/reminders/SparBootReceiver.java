/*
 * Handles the alarm broadcasts scheduled by AlarmScheduler and the system broadcasts for boot
 * completion and for exact-alarm permission changes. On either system broadcast, setAlarms drops
 * stored reminders whose time has passed and schedules the rest again. A catalog alarm shows one
 * notification for every catalog reminder due today and removes those reminders. A shopping list
 * alarm recovers the list id from its action, shows a notification, deletes that list's reminder
 * and posts a ShoppingListReminderEvent.
 */
package plus.spar.si.api.reminders;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.DeviceUtils;
import app.core.NotificationHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.AppLogger;
import plus.spar.si.HceHelper;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.ShoppingListReminderEvent;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.utils.FormatUtils;

public class SparBootReceiver extends BroadcastReceiver {

    public static final String ACTION_CATALOG_REMINDER = "plus.spar.si.action.CATALOG_REMINDER";
    public static final String ACTION_SHOPPING_LIST_REMINDER = "plus.spar.si.action.SHOPPING_LIST_REMINDER";


    // Returns the part of the action after the prefix and its separating dot, or "" if there is none.
    private String extractIdFromAction(String actionWithIdAtTheEnd, String actionPrefix) {
        try {
            // For action ACTION_SHOPPING_LIST_REMINDER + ".abc" this returns "abc". An action
            // equal to the prefix makes substring throw, which yields "".
            return actionWithIdAtTheEnd.substring(actionPrefix.length() + 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks every stored reminder whose time falls on the current calendar day, as judged by
     * FormatUtils.isSameDay, not just those at the fired alarm's time. It removes them from the
     * set, saves the reduced set, and returns them for the notification.
     */
    private ArrayList<CatalogItemReminder> removeCatalogRemindersForToday() {
        ArrayList<CatalogItemReminder> reminders = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        Set<CatalogItemReminder> catalogItemReminders = SettingsManager.getCatalogItemReminders();
        Iterator<CatalogItemReminder> iterator = catalogItemReminders.iterator();
        while (iterator.hasNext()) {
            CatalogItemReminder catalogItemReminder = iterator.next();
            Calendar reminderCalendar = Calendar.getInstance();
            reminderCalendar.setTimeInMillis(catalogItemReminder.getReminderDate());

            if (FormatUtils.isSameDay(calendar, reminderCalendar)) {
                reminders.add(catalogItemReminder);
                iterator.remove();
            }
        }

        // Writes the reduced set back, so reminders handed to the notification are not picked
        // again.
        SettingsManager.setCatalogItemReminders(catalogItemReminders);

        return reminders;
    }

    private void setAlarms() {
        Set<Long> reminderDates = new HashSet<>();

        Set<CatalogItemReminder> catalogItemReminders = SettingsManager.getCatalogItemReminders();
        Iterator<CatalogItemReminder> catalogItemReminderIterator = catalogItemReminders.iterator();
        while (catalogItemReminderIterator.hasNext()) {
            CatalogItemReminder catalogItemReminder = catalogItemReminderIterator.next();
            // Only future times are kept, and the HashSet collapses duplicates, so each distinct
            // time gets one alarm, matching AlarmScheduler's per-time keying. Past reminders are
            // dropped, not fired late.
            if (catalogItemReminder.getReminderDate() > System.currentTimeMillis()) {
                reminderDates.add(catalogItemReminder.getReminderDate());
            } else{
                catalogItemReminderIterator.remove();
            }
        }
        for (long reminderDate : reminderDates) {
            AlarmScheduler.scheduleCatalogReminderAlarm(reminderDate);
        }

        HashMap<String, ShoppingListReminder> shoppingListReminders = SettingsManager.getShoppingListReminders();
        Iterator<Map.Entry<String, ShoppingListReminder>> iterator = shoppingListReminders.entrySet().iterator();
        while (iterator.hasNext()) {
            ShoppingListReminder reminder = iterator.next().getValue();
            // A shopping list reminder that is already due is removed, not notified.
            if (reminder.getReminderDate() > System.currentTimeMillis()) {
                AlarmScheduler.scheduleShoppingListReminderAlarm(reminder);
            } else {
                iterator.remove();
            }
        }

        // Both pruned collections are saved after scheduling, so stored reminders match the alarms
        // just set.
        SettingsManager.setCatalogItemReminders(catalogItemReminders);
        SettingsManager.setShoppingListReminders(shoppingListReminders);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;

        if (action != null) {
            // When permission is granted, this schedules alarms that scheduleAlarm skipped while
            // exact alarms were not allowed.
            if (action.equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED)) {
                AppLogger.logInfo("SparBootReceiver - received broadcast for ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED");
                setAlarms();
            } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                AppLogger.logInfo("SparBootReceiver - received broadcast for Boot Completed");
                setAlarms();

                if (DeviceUtils.hasNfc()) {
                    HceHelper.initLoyaltyHelper();
                    AppLogger.logInfo("SparBootReceiver - HCE init called from boot");
                }
            }

            // Checked outside the chain above, and with startsWith, because the action ends with a
            // time or id suffix. The suffix time is ignored here: the reminders are chosen by
            // today's date instead.
            if (action.startsWith(ACTION_CATALOG_REMINDER)) {
                AppLogger.logInfo("SparBootReceiver - received action to show catalog reminder notification: " + action);
                ArrayList<CatalogItemReminder> reminders = removeCatalogRemindersForToday();
                NotificationHelper.showCatalogReminderNotification(context, reminders);
            }

            if (action.startsWith(ACTION_SHOPPING_LIST_REMINDER)) {
                AppLogger.logInfo("SparBootReceiver - received action to show shopping list reminder notification: " + action);
                String shoppingListId = extractIdFromAction(action, ACTION_SHOPPING_LIST_REMINDER);
                // The list name is looked up before deleteReminder runs. The event is posted last,
                // after the reminder is deleted.
                NotificationHelper.showShoppingListReminderNotification(context, shoppingListId, SyncShoppingListManager.getInstance().getShoppingListName(shoppingListId));
                SyncShoppingListManager.getInstance().deleteReminder(shoppingListId);
                EventBus.getDefault().post(new ShoppingListReminderEvent());
            }
        }
    }

}
