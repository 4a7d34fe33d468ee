/*
 * Shows the FAQ as one flat scrolling list, where each category becomes a header row followed by
 * one row per question, built from the presenter's response. createContentView creates the layout
 * and the list adapter. showData and refreshQuestion later work on that same adapter and do
 * nothing if it does not exist yet. Each question row holds the presenter, so the presenter can
 * call refreshQuestion with a question id to redraw just that row. Before the base onViewCreated
 * runs, a sticky language-change event, if one is present, is consumed and the cached FAQ is
 * invalidated.
 */
package plus.spar.si.ui.myspar.faq

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewUtils
import app.ui.binding.FaqBinding
import app.faq.FaqCategoryRecyclerItem
import app.faq.FaqPresenter
import app.faq.FaqQuestionRecyclerItem
import app.faq.FaqView
import hu.spar.mobile.R
import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.DataManager
import plus.spar.si.api.event.FaqLanguageChangedEvent
import plus.spar.si.api.faq.FaqResponse
import plus.spar.si.ui.DataLoaderFragment
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class FaqFragment : DataLoaderFragment<FaqPresenter>(), FaqView {
    private var binding: FaqBinding? = null
    private var adapter: RecyclerViewAdapter? = null

    private fun getBinding(): FaqBinding {
        return binding!!
    }

    override fun createLoader(): FaqPresenter {
        return FaqPresenter(this, this)
    }

    /**
     * Rebuilds the list from scratch: it clears every row, then appends a header per category
     * followed by that category's questions, in response order. A null response or null categories
     * leave the list empty, and a category with null items gets only its header. A single full
     * notifyDataSetChanged follows.
     */
    override fun showData(data: FaqResponse?) {
        val currentAdapter = adapter
        if (currentAdapter != null) {
            currentAdapter.clear()
            val categories = data?.categories
            if (categories != null) {
                for (category in categories) {
                    currentAdapter.add(FaqCategoryRecyclerItem(category.name))
                    val items = category.items
                    if (items != null) {
                        for (question in items) {
                            currentAdapter.add(FaqQuestionRecyclerItem(question, loader))
                        }
                    }
                }
            }
            currentAdapter.notifyDataSetChanged()
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.my_spar_profile_faq)
    }

    /**
     * Scans the rows by position and redraws only the first question row whose id matches. An
     * unknown id or a missing adapter changes nothing.
     */
    override fun refreshQuestion(id: String) {
        val currentAdapter = adapter
        if (currentAdapter != null) {
            val itemCount = currentAdapter.addedItemsCount
            for (i in 0 until itemCount) {
                val item = currentAdapter.getItem(i)
                if (item is FaqQuestionRecyclerItem && item.getQuestionId() == id) {
                    currentAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FaqBinding.inflate(inflater, container, false)
        adapter = ViewUtils.setupVerticalList(context, getBinding().faqRecyclerView)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A pending language change makes the cached FAQ stale
        if (EventBus.getDefault().removeStickyEvent(FaqLanguageChangedEvent::class.java) != null) {
            DataManager.getInstance().invalidateFaq()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
