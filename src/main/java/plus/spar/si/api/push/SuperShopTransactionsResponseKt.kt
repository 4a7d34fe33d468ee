/*
 * Maps SuperShop transactions and Emarsys inbox messages onto the shared InboxMessage model.
 */
@file:JvmName("SuperShopTransactionsResponseKt")

package plus.spar.si.api.push

import com.emarsys.mobileengage.api.inbox.Message
import java.util.Date

/**
 * Only the description is trimmed, and title, actions and tags stay null.
 */
fun SuperShopTransaction.toInboxMessage(): InboxMessage {
    return InboxMessage(
        id = id, date = timeOfPurchase, description = message?.trim()
    )
}

/**
 * receivedAt is taken as seconds and multiplied by 1000 for Date's milliseconds, so 1700000000
 * becomes 1700000000000.
 */
fun Message.toInboxMessage(): InboxMessage {
    return InboxMessage(
        id = id,
        date = Date(receivedAt.times(1000)),
        title = title,
        description = body,
        actions = actions,
        tags = tags
    )
}
