/*
 * On a button tap, opens the news module's link from the fragment's activity: an empty link is
 * ignored, a deep link goes to DeepLinkingActivity.handleLink, and any other link goes to
 * ScreenOpener.openUrl.
 */
package plus.spar.si.ui.landing

import android.text.TextUtils
import android.view.View
import plus.spar.si.ScreenOpener
import plus.spar.si.api.landing.NewsModule
import plus.spar.si.ui.DeepLinkingActivity
import plus.spar.si.ui.controls.DebouncedClickListener

class LinkClickListener(private val module: NewsModule, private val fragment: RichNewsDetailsFragment) : DebouncedClickListener() {
	override fun onDebouncedClick(v: View) {
		val link: String = module.link

		if (!TextUtils.isEmpty(link)) {
			if (DeepLinkingActivity.isDeepLink(link)) {
				DeepLinkingActivity.handleLink(fragment.activity, link, null)

			} else {
				ScreenOpener.openUrl(fragment.activity, link)
			}
		}
	}
}
