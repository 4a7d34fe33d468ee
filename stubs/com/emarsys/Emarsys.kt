// Stand-in for the Emarsys SDK: keeps what it is given (setup, contact, push token, event handlers, custom events)
// and holds the message inbox: the messages that Emarsys pushes delivered, with their tags, kept in the app's
// preferences. Listeners are called on the main thread; a tapped push's app event goes to the notification event
// handler (service/NotificationOpenedActivity).
package com.emarsys

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.emarsys.config.EmarsysConfig
import com.emarsys.core.api.result.CompletionListener
import com.emarsys.core.api.result.ResultListener
import com.emarsys.core.api.result.Try
import com.emarsys.mobileengage.api.action.ActionModel
import com.emarsys.mobileengage.api.action.AppEventActionModel
import com.emarsys.mobileengage.api.action.OpenExternalUrlActionModel
import com.emarsys.mobileengage.api.event.EventHandler
import com.emarsys.mobileengage.api.inbox.InboxResult
import com.emarsys.mobileengage.api.inbox.Message
import java.net.URL
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Nothing here reaches the Emarsys backend, whereas the SDK sends each of these calls to it.
 * Contact and custom events stay in memory, and push token and inbox tags stay in the app's
 * preferences. Completion listeners for custom events and tags always get null, never a network
 * error. The inbox only holds messages that the Firebase bridge stored on this device, rather than
 * messages the SDK fetches from Emarsys.
 */
object Emarsys {
    private val main = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var verbose = false
    private var contact: Pair<Int, String>? = null
    private val customEvents = mutableListOf<Pair<String, Map<String, String>?>>()

    @JvmStatic
    fun setup(config: EmarsysConfig) {
        context = config.application
        verbose = config.verboseConsoleLoggingEnabled
        log("setup: applicationCode=${config.applicationCode}, merchantId=${config.merchantId}")
    }

    @JvmStatic
    fun setContact(contactFieldId: Int, contactFieldValue: String) {
        contact = contactFieldId to contactFieldValue
        log("setContact: $contactFieldId=$contactFieldValue")
    }

    @JvmStatic
    fun clearContact() {
        contact = null
        log("clearContact")
    }

    @JvmStatic
    fun trackCustomEvent(eventName: String, eventAttributes: Map<String, String>?, completionListener: CompletionListener? = null) {
        synchronized(customEvents) { customEvents.add(eventName to eventAttributes?.toMap()) }
        log("trackCustomEvent: $eventName $eventAttributes")
        completionListener?.let { main.post { it.onCompleted(null) } }
    }

    @JvmStatic
    val push = Push()

    @JvmStatic
    val inApp = InApp()

    @JvmStatic
    val config = Config()

    private val inbox = MessageInbox()

    @JvmStatic
    fun getMessageInbox(): MessageInbox = inbox

    class Push internal constructor() {
        internal var notificationEventHandler: EventHandler? = null
            private set

        val pushToken: String?
            get() = prefs()?.getString("push_token", null)

        fun setPushToken(pushToken: String) = setPushToken(pushToken, null)

        fun setPushToken(pushToken: String, completionListener: CompletionListener?) {
            val prefs = prefs()
            prefs?.edit()?.putString("push_token", pushToken)?.apply()
            val error = if (prefs == null) IllegalStateException("Emarsys.setup has not been called") else null
            completionListener?.let { main.post { it.onCompleted(error) } }
        }

        fun setNotificationEventHandler(eventHandler: EventHandler) {
            notificationEventHandler = eventHandler
        }
    }

    class InApp internal constructor() {
        /**
         * The stored handler is never called, since this stub shows no in-app messages; in the SDK
         * it receives the app events of in-app messages.
         */
        private var eventHandler: EventHandler? = null

        fun setEventHandler(eventHandler: EventHandler) {
            this.eventHandler = eventHandler
        }
    }

    class Config internal constructor() {
        /** A random id made on first use and kept for the installation. */
        val hardwareId: String
            get() {
                val prefs = prefs() ?: throw IllegalStateException("Emarsys.setup has not been called")
                return prefs.getString("hardware_id", null)
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString("hardware_id", it).apply() }
            }
    }

    class MessageInbox internal constructor() {
        fun fetchMessages(resultListener: ResultListener<Try<InboxResult>>) {
            val result = try {
                val messages = read()
                Try<InboxResult>(InboxResult((0 until messages.length()).map { toMessage(messages.getJSONObject(it)) }), null)
            } catch (e: Exception) {
                Try<InboxResult>(null, e)
            }
            main.post { resultListener.onResult(result) }
        }

        /** Adds the tag to the message with that id; an id the inbox does not hold changes nothing. */
        fun addTag(tag: String, messageId: String, completionListener: CompletionListener? = null) {
            synchronized(this) {
                val messages = read()
                for (i in 0 until messages.length()) {
                    val message = messages.getJSONObject(i)
                    val tags = message.getJSONArray("tags")
                    if (message.getString("id") == messageId && (0 until tags.length()).none { tags.getString(it) == tag }) {
                        tags.put(tag)
                    }
                }
                write(messages)
            }
            completionListener?.let { main.post { it.onCompleted(null) } }
        }

        internal fun add(context: Context, message: JSONObject) {
            if (Emarsys.context == null) Emarsys.context = context.applicationContext
            synchronized(this) {
                val messages = read()
                val kept = JSONArray()
                for (i in 0 until messages.length()) {
                    if (messages.getJSONObject(i).getString("id") != message.getString("id")) kept.put(messages.getJSONObject(i))
                }
                write(kept.put(message))
            }
        }

        private fun read(): JSONArray = JSONArray(inboxPrefs()?.getString("messages", null) ?: "[]")

        private fun write(messages: JSONArray) {
            inboxPrefs()?.edit()?.putString("messages", messages.toString())?.apply()
        }

        private fun inboxPrefs() = context?.getSharedPreferences("emarsys_message_inbox", Context.MODE_PRIVATE)

        private fun toMessage(json: JSONObject): Message {
            val tags = json.getJSONArray("tags")
            val actions = json.optJSONArray("actions") ?: JSONArray()
            return Message(
                id = json.getString("id"),
                title = json.optString("title"),
                body = json.optString("body"),
                receivedAt = json.getLong("receivedAt"),
                tags = (0 until tags.length()).map { tags.getString(it) },
                actions = (0 until actions.length()).mapNotNull { toAction(actions.getJSONObject(it)) }
            )
        }

        private fun toAction(json: JSONObject): ActionModel? {
            val id = json.optString("id")
            val title = json.optString("title")
            return when (val type = json.optString("type")) {
                "MEAppEvent" -> AppEventActionModel(id, title, type, json.getString("name"), json.optJSONObject("payload")?.let { toMap(it) })
                "OpenExternalUrl" -> OpenExternalUrlActionModel(id, title, type, URL(json.getString("url")))
                else -> null
            }
        }

        private fun toMap(json: JSONObject): Map<String, Any> =
            json.keys().asSequence().associateWith { key -> json.get(key).let { if (it is JSONObject) toMap(it) else it } }
    }

    private fun prefs() = context?.getSharedPreferences("emarsys_shared_preferences", Context.MODE_PRIVATE)

    private fun log(message: String) {
        if (verbose) Log.d("Emarsys", message)
    }
}
