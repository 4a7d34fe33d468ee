/*
 * Shared inbox entry model where only id is required, so either converter can leave the other
 * fields null.
 */
package plus.spar.si.api.push

import com.emarsys.mobileengage.api.action.ActionModel
import java.util.Date

data class InboxMessage(
    val id: String,
    val date: Date? = null,
    val title: String? = null,
    val description: String? = null,
    val actions: List<ActionModel>? = null,
    val tags: List<String>? = null,
)
