/*
 * A home list row showing the title and description of a ModalNews. The item is its own click
 * listener, and a tap on the row passes the news to presenter.showModalNews.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.WhatsNewCardBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.ModalNews
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = WhatsNewItem.WhatsNewHolder::class, layout = R.layout.item_whats_new)
class WhatsNewItem(
    private val presenter: LandingListener,
    private val item: ModalNews,
) : AnnotationRecyclerItem(), View.OnClickListener {
    /**
     * The listener and both texts are reset on every bind, so a recycled holder shows and opens
     * only this item.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as WhatsNewHolder).apply {
            setClickListener(this@WhatsNewItem)
            setTitle(item.title)
            setDescription(item.description)
        }
    }

    override fun onClick(v: View) {
        presenter.showModalNews(item)
    }

    class WhatsNewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = WhatsNewCardBinding.bind(itemView)

        /**
         * The listener goes on the whole row. Passing null clears it.
         */
        fun setClickListener(listener: View.OnClickListener?) {
            itemView.setOnClickListener(listener)
        }

        /**
         * A null title leaves the text view empty; setDescription behaves the same way.
         */
        fun setTitle(title: String?) {
            binding.tvTitle.text = title
        }

        fun setDescription(description: String?) {
            binding.tvDescription.text = description
        }
    }
}
