/*
 * A home list row announcing a new app version. The item hands its presenter and url to the
 * holder. The holder wires both the whole card and its update button to presenter.openUrl with
 * that url.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NewVersionBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = NewVersionItem.NewVersionHolder::class, layout = R.layout.partial_new_version)
class NewVersionItem(
    private val presenter: LandingListener,
    private val url: String
) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NewVersionHolder).bind(presenter, url)
    }

    class NewVersionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = NewVersionBinding.bind(itemView)

        /**
         * The listeners are replaced on every bind, so a recycled holder opens the url of the item
         * bound last, not one from an earlier item.
         */
        fun bind(presenter: LandingListener, url: String) {
            // Tapping the card and tapping the update button do the same thing: the url goes to
            // presenter.openUrl.
            binding.root.setOnClickListener { onRootClicked(presenter, url, it) }
            binding.btnUpdate.setOnClickListener { onButtonClicked(presenter, url, it) }
        }

        /**
         * The view argument is unused; the url captured at bind time is opened.
         */
        private fun onRootClicked(
            presenter: LandingListener,
            url: String,
            view: View
        ) {
            presenter.openUrl(url)
        }

        /**
         * Same as onRootClicked; the view argument is unused here too.
         */
        private fun onButtonClicked(
            presenter: LandingListener,
            url: String,
            view: View
        ) {
            presenter.openUrl(url)
        }
    }
}
