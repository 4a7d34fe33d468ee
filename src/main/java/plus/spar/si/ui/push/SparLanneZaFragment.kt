package plus.spar.si.ui.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding.LanneZaBinding
import com.emarsys.Emarsys
import com.emarsys.mobileengage.api.action.ActionModel
import com.emarsys.mobileengage.api.action.AppEventActionModel
import com.emarsys.mobileengage.api.action.OpenExternalUrlActionModel
import hu.spar.mobile.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import plus.spar.si.AppLogger
import plus.spar.si.InboxNoContentException
import plus.spar.si.ScreenOpener
import plus.spar.si.SparApplication
import plus.spar.si.api.event.UpdateNotificationsUnreadCounterEvent
import plus.spar.si.api.feedback.PushNotificationsInterface
import plus.spar.si.api.push.InboxMessage
import plus.spar.si.push.BasePushManager
import plus.spar.si.push.PushManager
import plus.spar.si.ui.BaseFragment
import lanneza.InboxMessageItem
import lanneza.InboxSectionItem
import si.garratia.inuit.android.serverapi.NoContentException
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter
import app.core.ViewUtils

class SparLanneZaFragment : BaseFragment(), PushNotificationsInterface {

    private var _binding: LanneZaBinding? = null

    /**
     * Throws if touched after onDestroyView clears _binding and before createContentView inflates
     * it again.
     */
    private val binding: LanneZaBinding
        get() = _binding!!

    private var adapter: RecyclerViewAdapter? = null
    private var allMessageIds: Set<String>? = null
    private var unreadCount: Int = 0

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LanneZaBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener is cleared so counter callbacks no longer reach this fragment once the view and
     * adapter are gone. Messages are still marked read afterwards because allMessageIds survives
     * the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        SparApplication.getInstance().feedbackUnreadCounter.setNotificationListener(null)
        adapter = null
        markMessagesRead()
    }

    override fun onNotificationsError(throwable: Throwable?) {
        showErrorView(throwable)
        hideLoading()
    }

    override fun onNotificationsNoContent() {
        showErrorView(InboxNoContentException())
        hideLoading()
    }

    override fun onRefresh() {
        loadMessages(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            adapter = ViewUtils.setupVerticalList(it, binding.recyclerView)
            ViewUtils.styleSwipeRefresh(it, binding.refreshLayout)
        }

        // Messages shown as new are marked read first, so the reload lists them under the
        // all-messages section.
        binding.refreshLayout.setOnRefreshListener {
            markMessagesRead()
            loadMessages(true)
        }

        SparApplication.getInstance().feedbackUnreadCounter.setNotificationListener(this)
        // Only the first display passes false; pull-to-refresh and onRefresh pass true.
        loadMessages(false)
    }

    override fun setHiddenChild(hidden: Boolean) {
        super.setHiddenChild(hidden)
        // Runs on every visibility change, both hiding and showing.
        markMessagesRead()
    }

    override fun showNotificationsData(
        all: Set<String>, newMessages: List<InboxMessage>,
        oldMessages: List<InboxMessage>
    ) {
        this.allMessageIds = all
        stopRefreshing()
        adapter?.let { a ->
            a.clear()
            // The list is rebuilt from scratch on each delivery, so stale items and headers never
            // mix with new ones.
            SparApplication.getInstance().feedbackUnreadCounter.resetLanneZaCounter()
            if (newMessages.isNotEmpty()) {
                // unreadCount is only reassigned when there are new messages.
                unreadCount = newMessages.size
                EventBus.getDefault()
                    .post(UpdateNotificationsUnreadCounterEvent(unreadCount))
                val newMessagesSectionHeader =
                    getString(R.string.my_spar_new_messages)
                // The boolean marks the section's read state. removeSectionHeader matches it
                // against InboxMessageItem.isRead.
                a.add(InboxSectionItem(newMessagesSectionHeader, false))
                for (newMessage in newMessages) {
                    a.add(
                        InboxMessageItem(
                            newMessage,
                            false,
                            this::handleNewMessageActions,
                            this::onNewMessageDismissed
                        )
                    )
                }
            }
            if (oldMessages.isNotEmpty()) {
                val allMessagesHeader = getString(R.string.my_spar_all_messages)
                a.add(InboxSectionItem(allMessagesHeader, true))
                for (m in oldMessages) {
                    a.add(
                        InboxMessageItem(
                            m,
                            true,
                            this::handleOldMessageActions,
                            this::onOldMessageDismissed
                        )
                    )
                }
            }
            // A full rebuild, so a single whole-list notification is used.
            a.notifyDataSetChanged()
        }
        hideLoading()
    }

    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        super.showError(exception, enableRefresh)

        errorView?.let {
            val isNoContentError = exception is NoContentException

            context?.let {
                errorImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        it,
                        if (isNoContentError) R.drawable.ic_inbox_no_content else R.drawable.ic_error
                    )
                )
                errorImage.layoutParams.height =
                    it.getResources().getDimensionPixelSize(
                        if (isNoContentError) R.dimen.ic_error_push_no_content_size else R.dimen.ic_error_size
                    )
                errorImage.layoutParams.width =
                    it.getResources().getDimensionPixelSize(
                        if (isNoContentError) R.dimen.ic_error_push_no_content_size else R.dimen.ic_error_size
                    )
                errorImage.requestLayout()
            }

            // The no-content state shows only the image and keeps the description hidden.
            ViewUtils.setVisibleOrGone(!isNoContentError, errorDescription)
        }
    }

    override fun hideLoading() {
        super.hideLoading()

        // Both refresh indicators are stopped, since either may be spinning.
        binding.refreshLayout.isRefreshing = false

        swipeRefreshLayout?.setRefreshing(false)
    }

    private fun loadMessages(retrieveFromServer: Boolean) {
        binding.refreshLayout.isRefreshing = true

        SparApplication.getInstance().feedbackUnreadCounter
            .loadPushMessages(retrieveFromServer)
    }

    private fun markMessagesRead() {
        // The counter is posted as zero before the server call, so the badge clears even when no
        // ids are known yet.
        unreadCount = 0
        EventBus.getDefault().post(
            UpdateNotificationsUnreadCounterEvent(
                unreadCount
            )
        )

        allMessageIds?.let {
            // An empty set skips the server call entirely.
            if (it.isNotEmpty()) {
                SparApplication.getInstance().feedbackUnreadCounter
                    .readPushMessages(it)
            }
        }
    }

    private fun handleNewMessageActions(messageId: String, actions: List<ActionModel>) {
        handleActions(messageId, actions)
    }

    private fun onNewMessageDismissed(messageId: String) {
        deleteMessage(messageId)
    }

    private fun handleOldMessageActions(messageId: String, actions: List<ActionModel>) {
        handleActions(messageId, actions)
    }

    private fun onOldMessageDismissed(messageId: String) {
        deleteMessage(messageId)
    }

    private fun deleteMessage(messageId: String) {
        // SEEN is set without a callback. Only the DELETED result below decides whether the row is
        // removed.
        Emarsys.getMessageInbox().addTag(BasePushManager.SEEN, messageId)
        Emarsys.getMessageInbox().addTag(
            BasePushManager.DELETED,
            messageId
        ) { e ->
            onDeleteCompleted(messageId, e)
        }
    }

    private fun onDeleteCompleted(messageId: String, e: kotlin.Throwable?) {
        // On failure the row stays in the list and the counter is unchanged.
        if (e != null) {
            showNetworkError(e)
        } else {
            val (position, isRead) = findItemPosition(messageId)
            // position is -1 when the message is no longer listed, for example after a rebuild, or
            // when the adapter is gone.
            if (adapter != null && position != -1) {
                adapter!!.remove(position)
                adapter!!.notifyItemRemoved(position)
                removeSectionHeader(isRead)
                if (!isRead && unreadCount > 0) {
                    EventBus.getDefault().post(
                        UpdateNotificationsUnreadCounterEvent(
                            --unreadCount
                        )
                    )
                }
            }
        }
    }

    private fun handleActions(messageId: String, actions: List<ActionModel>) {
        for (action in actions) {
            try {
                // The OPENED tag is added once per action, not once per click.
                Emarsys.getMessageInbox().addTag(BasePushManager.OPENED, messageId)
                if (action is AppEventActionModel) {
                    context?.let {
                        val payload = action.payload
                        PushManager.getInstance().handleEvent(
                            it,
                            action.name,
                            if (payload != null) JSONObject(payload) else null
                        )
                    }
                } else if (action is OpenExternalUrlActionModel) {
                    ScreenOpener.openUrl(activity, action.url.toString())
                } else {
                    AppLogger.logInfo("SparLanneZaFragment - unknown action $action")
                }
            } catch (e: Exception) {
                AppLogger.logDebugException(
                    "SparLanneZaFragment - failed to process click action!", e
                )
            }
        }
    }

    // The section header is dropped only once no message with the given read state is left.
    private fun removeSectionHeader(isRead: Boolean) {
        var isSectionHeaderFound: Boolean
        adapter?.let { a ->
            isSectionHeaderFound = false
            // Any message with the same read state keeps the header.
            for (i in 0 until a.addedItemsCount) {
                val header = a.getItem(i)
                if (header is InboxMessageItem) {
                    if (header.isRead == isRead) {
                        isSectionHeaderFound = true
                        break
                    }
                }
            }

            if (!isSectionHeaderFound) {
                for (i in 0 until a.addedItemsCount) {
                    val headerCandidate = a.getItem(i)
                    if (headerCandidate is InboxSectionItem) {
                        if (headerCandidate.isRead == isRead) {
                            a.remove(i)
                            a.notifyItemRemoved(i)
                            break
                        }
                    }
                }
            }

            // One item or fewer means nothing but a header can be left. For example, deleting the
            // last message of the only section removes its header too, leaving 0.
            if (a.addedItemsCount <= 1) {
                showErrorView(InboxNoContentException())
            }
        }
    }

    private fun findItemPosition(messageId: String): Pair<Int, Boolean> {
        var isRead = false
        // -1 with isRead false is returned when the id is not found.
        var position = -1
        adapter?.let { a ->
            val nbItems = a.addedItemsCount
            var i = 0
            while (i < nbItems) {
                val item = a.getItem(i)
                if (item is InboxMessageItem) {
                    if (item.messageId == messageId) {
                        isRead = item.isRead
                        position = i
                        break
                    }
                }
                i++
            }
        }

        return Pair(position, isRead)
    }
}
