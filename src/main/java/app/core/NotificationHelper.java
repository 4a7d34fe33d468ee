/*
 * Registers two notification channels and posts reminder notifications whose tap opens the
 * deep-linking activity with a URI naming the target screen. Both reminder methods build an intent
 * and pass it to showNotification, which wraps it in a one-shot pending intent and posts on the
 * "id_reminders" channel. That channel has to exist before posting, so createNotificationChannels
 * must run first. On Android 13 and later nothing is posted unless the notification permission has
 * been granted.
 */
package app.core;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.reminders.CatalogItemReminder;
import plus.spar.si.ui.DeepLinkingActivity;

public class NotificationHelper {
    public static void createNotificationChannels(@NonNull Context context) {
        // The reminders channel name is a fixed English string, while the other channel's name is
        // localized.
        final NotificationChannel remindersChannel = new NotificationChannel("id_reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
        final NotificationChannel notificationsChannel = new NotificationChannel("NOTIFICATIONS", context.getString(R.string.notification_channel_notifications), NotificationManager.IMPORTANCE_DEFAULT);
        final List<NotificationChannel> notificationChannels = new ArrayList<>();
        notificationChannels.add(notificationsChannel);
        notificationChannels.add(remindersChannel);

        remindersChannel.setShowBadge(true);
        notificationsChannel.setShowBadge(true);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Silently skips creation if the service is unavailable.
        if (notificationManager != null) {
            notificationManager.createNotificationChannels(notificationChannels);
        }
    }

    public static void showCatalogReminderNotification(@NonNull Context context, @NonNull ArrayList<CatalogItemReminder> reminders) {
        final String title = context.getString(R.string.catalog_reminder_notification_title);
        final String content = context.getString(R.string.catalog_reminder_notification_message);
        final Intent resultIntent = DeepLinkingActivity.createIntent(context, Uri.parse(DeepLinkingActivity.schemePrefix + "open/catalogreminderdialog"));

        // The reminder list travels as a parcelable extra under this key, and the receiving side
        // must read it with the same name.
        resultIntent.putParcelableArrayListExtra("DeepLinkingActivity.catalogReminders", reminders);

        showNotification(context, "id_reminders", title, content, resultIntent);
    }

    private static void showNotification(@NonNull Context context, @NonNull String channelId, String title, String content, @NonNull Intent resultIntent) {
        // Milliseconds truncated to an int, which may be negative. The value serves as both the
        // pending-intent request code and the notification id, so each call gets its own
        // notification and pending intent unless two calls fall in the same millisecond.
        final int requestCode = (int) System.currentTimeMillis();
        // ONE_SHOT lets the pending intent fire only once, and IMMUTABLE stops the receiver from
        // altering the intent.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setColor(ContextCompat.getColor(context, R.color.spar_red))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Below Android 13 there is no runtime permission for posting, so the check applies only
        // from that version on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            final NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            manager.notify(requestCode, builder.build());
        }
    }

    public static void showShoppingListReminderNotification(@NonNull Context context, String id, String name) {
        final String title = context.getString(R.string.shopping_list_reminder_notification_title);
        // The list name fills a placeholder in the message resource, while the id becomes the last
        // path segment of the deep link.
        final String content = context.getString(R.string.shopping_list_reminder_notification_message, name);
        final Intent targetIntent = DeepLinkingActivity.createIntent(context, Uri.parse(DeepLinkingActivity.schemePrefix + "navigate/shoppingliststab/list/" + id));

        showNotification(context, "id_reminders", title, content, targetIntent);
    }
}
