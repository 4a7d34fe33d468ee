package app.home.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewUtils
import app.ui.binding.NewsImageBinding
import plus.spar.si.ui.controls.ViewPagerAdapter

/**
 * A ViewFactory for News article image view in ViewPagerAdapter
 *
 * @param imgUrl The url for the image
 */
class NewsImageViewFactory(
        private val imgUrl: String
) : ViewPagerAdapter.ViewFactory {

    /**
     * Each call inflates a new view and starts loading the image; nothing is kept between pages.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val binding = NewsImageBinding.inflate(inflater, container, false)
        val imageView = binding.image

        ViewUtils.loadScaledImage(imageView, imgUrl)
        return binding.root
    }
}
