// Stand-in for the Emarsys SDK's Firebase bridge: a push whose data holds "ems_msg" is an Emarsys message. It is put
// in the message inbox (id from ems.multichannelId, else u.sid, else the message id, else a hash of the data; title
// and body; the actions listed in ems.actions) and shown as a notification that opens the app, handing the app
// event in ems.default_action ({"name":...,"payload":{...}}) to the app's notification event handler.
package com.emarsys.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.emarsys.Emarsys
import com.google.firebase.messaging.RemoteMessage
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

object EmarsysFirebaseMessagingServiceUtils {
    @JvmStatic
    fun handleMessage(context: Context, remoteMessage: RemoteMessage): Boolean {
        val data = remoteMessage.data
        if (!data.containsKey("ems_msg")) return false
        val ems = json(data["ems"])
        val id = ems.optString("multichannelId").ifEmpty { null }
            ?: json(data["u"]).optString("sid").ifEmpty { null }
            ?: remoteMessage.messageId
            ?: MessageDigest.getInstance("SHA-1").digest(data.toSortedMap().toString().toByteArray())
                .joinToString("") { "%02x".format(it) }
        val title = data["title"] ?: ""
        val body = data["body"] ?: ""
        Emarsys.getMessageInbox().add(context, JSONObject()
            .put("id", id).put("title", title).put("body", body)
            .put("receivedAt", System.currentTimeMillis() / 1000)
            .put("tags", JSONArray()).put("actions", ems.optJSONArray("actions") ?: JSONArray()))

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = data["channel_id"] ?: "ems_default"
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, "Messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val event = ems.optJSONObject("default_action")
        val open = Intent(context, NotificationOpenedActivity::class.java)
            .putExtra("name", event?.optString("name")?.ifEmpty { null }).putExtra("payload", event?.optJSONObject("payload")?.toString())
        val icon = context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.sym_def_app_icon
        manager.notify(id.hashCode(), Notification.Builder(context, channelId)
            .setSmallIcon(icon).setContentTitle(title).setContentText(body).setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build())
        return true
    }

    private fun json(text: String?): JSONObject =
        try { JSONObject(text ?: "{}") } catch (e: Exception) { JSONObject() }
}
