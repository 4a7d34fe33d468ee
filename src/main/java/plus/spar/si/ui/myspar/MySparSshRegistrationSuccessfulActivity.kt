package plus.spar.si.ui.myspar

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparSshRegistrationSuccessfulFragment only.
 */
class MySparSshRegistrationSuccessfulActivity : FragmentPlaceholderActivity() {
	override val toolbarTitle: String
		get() = getString(R.string.my_spar_ss_register_toolbar_title)

	/**
	 * No up arrow is shown; the OK button in the fragment closes the screen.
	 */
	override val isHomeAsUpEnabled: Boolean
		get() = false
	
	override fun createFragment(): BaseFragment = MySparSshRegistrationSuccessfulFragment()
}
