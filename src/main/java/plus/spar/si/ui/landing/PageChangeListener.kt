package plus.spar.si.ui.landing

import androidx.viewpager.widget.ViewPager
import kotlin.jvm.internal.Ref

class PageChangeListener(private val ref: Ref.ObjectRef<RichNewsDetailsFragment.ImageSliderParams>) : ViewPager.OnPageChangeListener {
	override fun onPageScrollStateChanged(state: Int) {
		// Recorded so onPageScrolled can ignore offsets reported while settling.
		ref.element!!.currentState = state
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		// Remember the scrolled position unless the pager is settling.
		if (ref.element!!.currentState == ViewPager.SCROLL_STATE_SETTLING) {
			// ViewPager is settling to its final position.
		} else {
			// An offset within 0.00001 of a full page at the same position leaves selectedPosition
			// unchanged.
			if (ref.element!!.selectedPosition == position && (1 - positionOffset) < 0.00001f) {
				return
			}
			ref.element!!.selectedPosition = position
		}
	}

	override fun onPageSelected(position: Int) {
		// Read back to restore currentItem when the slider is rebuilt.
		ref.element!!.selectedPage = position
	}
}
