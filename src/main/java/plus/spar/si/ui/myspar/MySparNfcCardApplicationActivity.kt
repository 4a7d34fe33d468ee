/*
 * Hosts MySparNfcCardApplicationFragment in a placeholder activity, titled with the
 * card-application string and showing the toolbar Up arrow.
 */
package plus.spar.si.ui.myspar

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparNfcCardApplicationFragment only.
 */
class MySparNfcCardApplicationActivity : FragmentPlaceholderActivity() {
	override fun getToolbarTitle(): String? = getString(R.string.card_application_title)

	override fun isHomeAsUpEnabled(): Boolean = true

	override fun createFragment(): BaseFragment = MySparNfcCardApplicationFragment()
}
