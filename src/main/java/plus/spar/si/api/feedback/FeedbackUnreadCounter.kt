package plus.spar.si.api.feedback

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.emarsys.Emarsys
import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.event.FeedbackCounterEvent
import plus.spar.si.api.event.UpdateNotificationsUnreadCounterEvent
import plus.spar.si.api.push.InboxMessage
import plus.spar.si.api.push.toInboxMessage
import plus.spar.si.push.BasePushManager
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener

/**
 * Unread counters of the feedback chat (answers newer than the last reset) and of the push
 * message inbox (messages not yet read). Both are kept in SettingsManager.
 */
class FeedbackUnreadCounter {

    private var notificationListener: PushNotificationsInterface? = null

    val feedbackCounter: Int
        get() = SettingsManager.getFeedbackUnreadCounter()

    val lanneZaCounter: Int
        get() = SettingsManager.getFeedbackPushUnreadCounter()

    val allCounter: Int
        get() = feedbackCounter + lanneZaCounter

    /**
     * An inbox clears the listener as its view goes; one replaced by another does so after the new
     * one set itself, which is then kept.
     */
    fun setNotificationListener(listener: PushNotificationsInterface?) {
        val current = notificationListener as? Fragment
        if (listener == null && current?.view != null &&
            current.viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) return
        notificationListener = listener
    }

    fun updateCounters() {
        updateFeedbackCounter()
        updateLanneZaCounter()
    }

    /**
     * Counts the answers (not the user's own messages) created after the last reset.
     */
    fun updateFeedbackCounter() {
        if (!DataManager.getInstance().isUserSignedIn) {
            setFeedbackCounter(0)
            return
        }
        DataManager.getInstance().getFeedback(object : TaskListener<FeedbackResponse> {
            override fun onSuccess(result: Result<FeedbackResponse>?) {
                val resetTime = SettingsManager.getFeedbackUnreadResetTime()
                val items = result?.data?.items ?: emptyList()
                setFeedbackCounter(items.count { !it.isUserMessage && (it.created?.time ?: 0) > resetTime })
            }

            override fun onFailed(error: Throwable?) {
            }
        }, null)
    }

    fun resetFeedbackCounter() {
        SettingsManager.setFeedbackUnreadResetTime(DataManager.getCurrentServerTimeMillis())
        setFeedbackCounter(0)
    }

    private fun setFeedbackCounter(count: Int) {
        SettingsManager.setFeedbackUnreadCounter(count)
        EventBus.getDefault().post(FeedbackCounterEvent())
    }

    fun updateLanneZaCounter() {
        fetchMessages({ all ->
            setLanneZaCounter(all.count { isNew(it) })
        }, null)
    }

    fun resetLanneZaCounter() {
        setLanneZaCounter(0)
    }

    private fun setLanneZaCounter(count: Int) {
        SettingsManager.setFeedbackPushUnreadCounter(count)
        EventBus.getDefault().post(UpdateNotificationsUnreadCounterEvent(count))
        EventBus.getDefault().post(FeedbackCounterEvent())
    }

    /**
     * Delivers the inbox to the listener, split into new and already read messages. It is fetched
     * with or without retrieveFromServer, as pushes may have come since the last fetch.
     */
    fun loadPushMessages(retrieveFromServer: Boolean) {
        fetchMessages({ deliver(it) }, { notificationListener?.onNotificationsError(it) })
    }

    /**
     * Marks the given messages read, locally and with the SEEN tag on the server.
     */
    fun readPushMessages(ids: Set<String>) {
        val readIds = SettingsManager.getFeedbackPushReadIds()?.toMutableSet() ?: mutableSetOf()
        for (id in ids) {
            if (readIds.add(id)) {
                Emarsys.getMessageInbox().addTag(BasePushManager.SEEN, id)
            }
        }
        SettingsManager.setFeedbackPushReadIds(readIds)
        setLanneZaCounter(0)
    }

    private fun deliver(all: List<InboxMessage>) {
        val listener = notificationListener ?: return
        if (all.isEmpty()) {
            listener.onNotificationsNoContent()
            return
        }
        val (newMessages, oldMessages) = all.partition { isNew(it) }
        listener.showNotificationsData(all.map { it.id }.toSet(), newMessages, oldMessages)
    }

    private fun isNew(message: InboxMessage): Boolean {
        val tags = message.tags ?: emptyList()
        return !tags.contains(BasePushManager.SEEN) && !tags.contains(BasePushManager.OPENED) &&
                SettingsManager.getFeedbackPushReadIds()?.contains(message.id) != true
    }

    /**
     * Fetches the inbox, leaving out deleted messages, newest first.
     */
    private fun fetchMessages(onSuccess: (List<InboxMessage>) -> Unit, onError: ((Throwable?) -> Unit)?) {
        Emarsys.getMessageInbox().fetchMessages { result ->
            val error = result.errorCause
            if (error != null) {
                onError?.invoke(error)
            } else {
                val all = (result.result?.messages ?: emptyList())
                    .map { it.toInboxMessage() }
                    .filter { it.tags?.contains(BasePushManager.DELETED) != true }
                    .sortedByDescending { it.date }
                onSuccess(all)
            }
        }
    }
}
