/*
 * Hosts MySparNfcCardDownloadFragment in a placeholder activity, titled with the NFC card download
 * string and showing the toolbar Up arrow.
 */
package plus.spar.si.ui.myspar

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparNfcCardDownloadFragment only.
 */
class MySparNfcCardDownloadActivity : FragmentPlaceholderActivity() {
	override fun getToolbarTitle(): String? = getString(R.string.my_spar_nfc_card_download)

	override fun isHomeAsUpEnabled(): Boolean = true

	override fun createFragment(): BaseFragment = MySparNfcCardDownloadFragment()
}
