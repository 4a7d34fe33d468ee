/*
 * Shows a catalog banner card in a recycler list and opens the banner's link when the card is
 * tapped. Binding loads the image and shows or inflates the preview marker. A click either hands
 * the URL to deep-link handling or opens it in a web view, and it then reports the click to
 * analytics.
 */
package app.home.items

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticsDispatcher
import app.core.ViewUtils
import app.ui.binding.BannerCardBinding
import hu.spar.mobile.R
import plus.spar.si.ScreenNavigator
import plus.spar.si.api.catalog.CatalogBanner
import plus.spar.si.ui.DeepLinkingActivity
import plus.spar.si.ui.main.MainActivity
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = CatalogBannerItem.CatalogBannerViewHolder::class,
    layout = R.layout.item_catalog_banner
)
class CatalogBannerItem(private val activity: MainActivity, private val banner: CatalogBanner) :
        AnnotationRecyclerItem(), View.OnClickListener {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val bannerViewHolder = viewHolder as CatalogBannerViewHolder

        bannerViewHolder.setClickListener(this)

        bannerViewHolder.loadImage(banner.image)

        // The returned view is stored in the holder and passed back on later binds together with
        // the stub.
        bannerViewHolder.preferentialView = ViewUtils.showOrInflate(
                banner.isPreview, bannerViewHolder.preferentialView, bannerViewHolder.preferentialLayoutStub, R.drawable.ic_preferential_coupon)
    }

    override fun onClick(v: View) {
        // With an empty URL nothing opens, but the click is still reported to analytics below.
        if (!TextUtils.isEmpty(banner.url)) {
            if (DeepLinkingActivity.isDeepLink(banner.url)) {
                // Deep links are handled inside the app with a single "close" action.
                DeepLinkingActivity.handleDeepLinkWithActions(activity, banner.url, null,
                    false, listOf("close"))
                
            } else {
                // Any other URL opens in the app's checked web view.
                ScreenNavigator.openWebViewChecked(activity, null, banner.url)
            }
        }

        // notify Analytics that this banner was clicked
        AnalyticsDispatcher.getInstance().onCatalogBannerClicked(banner.id)
    }


    class CatalogBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = BannerCardBinding.bind(itemView)
        var preferentialView: View? = null
        val preferentialLayoutStub: ViewStub = binding.preferentialLayoutStub

        fun loadImage(image: String) {
            binding.imgBanner.load(image)
        }

        fun setClickListener(listener: View.OnClickListener?) {
            itemView.setOnClickListener(listener)
        }
    }
}
