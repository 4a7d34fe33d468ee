/*
 * A slider row for one GroupItem. The holder shows its image and title, plus a tag label coloured
 * by the tag's drawable. A badge appears when the item is a preview. A tap is routed by item type:
 * News opens rich news, Banner opens the banner, and any other type does nothing.
 */
package app.home.items

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TaggedCardItemBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.GroupItem
import plus.spar.si.api.landing.GroupItemType
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import app.core.ViewUtils

@HolderCreator(holder = TagItem.TagHolder::class, layout = R.layout.item_tag)
class TagItem(
    private val presenter: LandingListener,
    private val tag: GroupItem,
) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TagHolder).bind(presenter, tag)
    }

    class TagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = TaggedCardItemBinding.bind(itemView)
        /**
         * Keeps the badge view between binds so showOrInflate can reuse it. It starts as null and
         * then holds whatever showOrInflate returns.
         */
        private var badgeView: View? = null

        fun bind(presenter: LandingListener, groupItem: GroupItem) {
            binding.ivTag.load(groupItem.image)
            binding.tvTitle.text = groupItem.title
            binding.tvTag.text = groupItem.tag?.tagTitle
            // When the item has no tag, the label text is null and the background falls back to
            // R.drawable.tag_red.
            binding.tvTag.background = ContextCompat.getDrawable(
                binding.ivTag.context,
                groupItem.tag?.drawable ?: R.drawable.tag_red,
            )
            badgeView = ViewUtils.showOrInflate(
                groupItem.isPreview,
                badgeView,
                binding.preferentialLayoutStub,
                R.drawable.ic_preferential_promotion
            )
            // The click listener captures this groupItem, and the next bind replaces it.
            binding.root.setOnClickListener { onTagClicked(groupItem, presenter, it) }
        }

        private fun onTagClicked(item: GroupItem, presenter: LandingListener, view: View) {
            when (item.type) {
                GroupItemType.News -> presenter.showRichNews(item)
                // Banner items pass only their id and url, not the whole item.
                GroupItemType.Banner -> presenter.openBanner(item.id, item.url)
                else -> {}
            }
        }
    }
}
