/*
 * Hosts MySparNfcTutorialFragment in a placeholder activity, titled with the NFC tutorial string
 * and showing the toolbar Up arrow.
 */
package plus.spar.si.ui.myspar

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparNfcTutorialFragment only.
 */
class MySparNfcTutorialActivity : FragmentPlaceholderActivity() {
	override fun getToolbarTitle(): String = getString(R.string.my_spar_ssh_nfc_tutorial_title)

	override fun isHomeAsUpEnabled(): Boolean = true

	override fun createFragment(): BaseFragment = MySparNfcTutorialFragment()
}
