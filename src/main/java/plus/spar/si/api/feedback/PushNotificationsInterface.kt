package plus.spar.si.api.feedback

import plus.spar.si.api.push.InboxMessage

/**
 * Receives the push message inbox loaded by FeedbackUnreadCounter.
 */
interface PushNotificationsInterface {
    fun showNotificationsData(all: Set<String>, newMessages: List<InboxMessage>, oldMessages: List<InboxMessage>)

    fun onNotificationsError(throwable: Throwable?)

    fun onNotificationsNoContent()
}
