/*
 * Shows one paper in a horizontal list. The annotation pairs PaperItem with PaperViewHolder and
 * its layout, so the cast in onBindViewHolder matches the holder built for this item, which is
 * then filled from the paper and given the presenter for clicks.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.ui.binding.PaperItemBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.IPaper
import plus.spar.si.ui.landing.LandingPresenter
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = PaperItem.PaperViewHolder::class, layout = R.layout.item_ipaper)
class PaperItem(private val presenter: LandingPresenter, private val paper: IPaper) : AnnotationRecyclerItem() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PaperViewHolder).bindPaper(presenter, paper)
    }

    class PaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = PaperItemBinding.bind(itemView)
        /**
         * Kept across binds: whatever showOrInflate returns is stored here and passed back on the
         * next bind of this holder.
         */
        private var previewBadge: View? = null

        fun bindPaper(presenter: LandingPresenter, paper: IPaper) {
            binding.titleText.text = paper.name
            // A null description hides the date line, and a present one sets the text and shows
            // it.
            paper.description?.let { description ->
                binding.dateText.text = description
                ViewUtils.setVisibleOrGone(true, binding.dateText)
            } ?: ViewUtils.setVisibleOrGone(false, binding.dateText)

            binding.paperImage.load(paper.image)

            previewBadge = ViewUtils.showOrInflate(paper.isPreview, previewBadge, binding.preferentialLayoutStub, R.drawable.ic_preferential_promotion)

            binding.root.setOnClickListener {
                presenter.openPaper(paper)
            }
        }
    }
}
