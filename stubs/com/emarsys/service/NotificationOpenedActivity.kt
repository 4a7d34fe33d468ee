// Stand-in for the Emarsys SDK's activity that a tapped push notification starts: it opens the app, hands the push's
// app event (name and payload) to the notification event handler the app set, and closes.
package com.emarsys.service

import android.app.Activity
import android.os.Bundle
import com.emarsys.Emarsys
import org.json.JSONObject

class NotificationOpenedActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        intent.getStringExtra("name")?.let { name ->
            Emarsys.push.notificationEventHandler?.handleEvent(this, name, intent.getStringExtra("payload")?.let { JSONObject(it) })
        }
        finish()
    }
}
