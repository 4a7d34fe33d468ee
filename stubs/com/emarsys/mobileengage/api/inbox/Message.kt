// Stand-in for the Emarsys SDK: a message of the inbox; receivedAt is in seconds.
package com.emarsys.mobileengage.api.inbox

import com.emarsys.mobileengage.api.action.ActionModel

data class Message(
    val id: String,
    val title: String,
    val body: String,
    val receivedAt: Long,
    val tags: List<String>?,
    val actions: List<ActionModel>?
)

data class InboxResult(val messages: List<Message>)
