/*
 * Hosts MySparSshRegistrationSuccessfulFragment under the registration toolbar title with the Up
 * arrow hidden, so the screen is left through its OK button or system back.
 */
package plus.spar.si.ui.myspar

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparSshRegistrationSuccessfulFragment only.
 */
class MySparSshRegistrationSuccessfulActivity : FragmentPlaceholderActivity() {
	override fun getToolbarTitle(): String = getString(R.string.my_spar_ss_register_toolbar_title)

	override fun isHomeAsUpEnabled(): Boolean = false
	
	override fun createFragment(): BaseFragment = MySparSshRegistrationSuccessfulFragment()
}
