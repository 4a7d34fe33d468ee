/*
 * Renders one push inbox message in a list: date, optional title, description, a read or unread
 * background and a delete icon. The item stores the message, its read flag and two callbacks, and
 * each bind copies them into a recycled InboxMessageViewHolder. Tapping the content passes the
 * message ID and actions to clickAction only when actions exist; the delete icon passes the ID to
 * onDelete.
 */
package lanneza

import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.emarsys.mobileengage.api.action.ActionModel

import app.ui.binding.DatedItemBinding

import app.core.ViewUtils

import hu.spar.mobile.R

import plus.spar.si.api.push.InboxMessage
import plus.spar.si.ui.utils.FormatUtils

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = InboxMessageItem.InboxMessageViewHolder::class,
    layout = R.layout.item_push_inbox
)
class InboxMessageItem(
    private val message: InboxMessage,
    val isRead: Boolean,
    private val clickAction: (String, List<ActionModel>) -> Unit,
    private val onDelete: (String) -> Unit
) : AnnotationRecyclerItem() {

    /**
     * Reads the ID from the wrapped message on each access.
     */
    val messageId: String
        get() = message.id

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as InboxMessageViewHolder).bind(message, isRead, clickAction, onDelete)
    }

    class InboxMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = DatedItemBinding.bind(itemView)

        fun bind(
            message: InboxMessage,
            isRead: Boolean,
            clickAction: (String, List<ActionModel>) -> Unit,
            onDelete: (String) -> Unit
        ) {
            val context = itemView.context
            binding.tvDate.text = FormatUtils.formatLongDate(context, message.date)
            binding.tvTitle.apply { text = message.title
                // Shown only when the title is neither null nor blank.
                ViewUtils.setVisibleOrGone(!message.title.isNullOrBlank(), this) }
            binding.tvDescription.text = message.description

            binding.llContent.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    if (isRead) R.color.theme_window_background else R.color.push_inbox_unread
                )
            )

            val hasActions = !message.actions.isNullOrEmpty()
            // Listener, clickability and enabled state are all reset on every bind, so a recycled
            // row without actions drops the previous message's click; the !! relies on the
            // hasActions check just made.
            binding.llContent.setOnClickListener(if (hasActions) (View.OnClickListener { clickAction(message.id, message.actions!!) }) else null)
            binding.llContent.isClickable = hasActions
            binding.llContent.isEnabled = hasActions

            binding.ivDelete.setOnClickListener { onDelete(message.id) }
        }
    }
}
