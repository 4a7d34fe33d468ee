/*
 * Adds, removes and checks catalog item reminders kept by SettingsManager, and keeps
 * AlarmScheduler's one alarm per reminder time in step with them. A reminder fires at 14:00 local
 * time on the day the item's promotion ends. setReminder stores the reminder and schedules that
 * time's alarm. cancelReminder removes the item's reminder and cancels the alarm only when no
 * other stored reminder shares its time.
 */
package plus.spar.si.api.reminders;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemBase;

public class ReminderUtils {

    // Hour of the promotion's last day at which the reminder fires.
    private static final int AUTOMATIC_REMINDER_HOUR = 14;

    public static void cancelReminder(CatalogItem catalogItem) {
        // Overwritten with the stored reminder's date when one is found; if none is found, nothing
        // is changed.
        long newCatalogItemReminderDate = getAutomaticReminderDate(catalogItem.getPromoValidTo());

        CatalogItemReminder reminderToRemove = null;
        int newDateReminders = 0;

        Set<CatalogItemReminder> catalogItemReminders = SettingsManager.getCatalogItemReminders();
        for (CatalogItemReminder catalogItemReminder : catalogItemReminders) {
            // If several stored reminders carry this item's id, only the last one iterated is
            // removed.
            if (catalogItem.getId() == catalogItemReminder.getCatalogItem().getId()) {
                reminderToRemove = catalogItemReminder;
            }
        }
        if (reminderToRemove != null) {
            // The stored date is the one the alarm was actually scheduled for, so it identifies
            // the right alarm even if the promotion end no longer gives the same time.
            newCatalogItemReminderDate = reminderToRemove.getReminderDate();
            for (CatalogItemReminder catalogItemReminder : catalogItemReminders) {
                if (catalogItemReminder != reminderToRemove
                        && catalogItemReminder.getReminderDate() == newCatalogItemReminderDate) {
                    newDateReminders++;
                }
            }
            SettingsManager.removeCatalogItemReminder(reminderToRemove);
            // Example: two items ending on the same day share one 14:00 alarm. Cancelling the
            // first counts 1 other reminder and keeps the alarm; cancelling the second then counts
            // 0 and cancels it.
            if (newDateReminders == 0) {
                AlarmScheduler.cancelCatalogReminderAlarm(newCatalogItemReminderDate);
            }
        }
    }

    /**
     * Keeps the calendar day of the given date in the default time zone and sets the time to
     * 14:00:00.000.
     */
    private static long getAutomaticReminderDate(Date reminderDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminderDate);
        calendar.set(Calendar.HOUR_OF_DAY, AUTOMATIC_REMINDER_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isReminderSet(CatalogItemBase catalogItem) {
        Set<CatalogItemReminder> catalogItemReminders = SettingsManager.getCatalogItemReminders();
        for (CatalogItemReminder catalogItemReminder : catalogItemReminders) {
            if (catalogItemReminder.getCatalogItem().getId() == catalogItem.getId()) {
                return true;
            }
        }
        return false;
    }

    public static void setReminder(CatalogItem catalogItem) {
        long catalogItemReminderDate = getAutomaticReminderDate(catalogItem.getPromoValidTo());

        SettingsManager.addCatalogItemReminder(new CatalogItemReminder(catalogItem, catalogItemReminderDate));
        AlarmScheduler.scheduleCatalogReminderAlarm(catalogItemReminderDate);
    }

}
