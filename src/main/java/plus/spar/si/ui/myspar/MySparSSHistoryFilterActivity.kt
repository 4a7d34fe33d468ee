/*
 * Hosts MySparSSHistoryFilterFragment under the filter-transactions title and adds a close item to
 * its toolbar menu.
 */
package plus.spar.si.ui.myspar

import android.view.Menu
import android.view.MenuItem
import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Activity hosting MySparSSHistoryFilterFragment only.
 */
class MySparSSHistoryFilterActivity : FragmentPlaceholderActivity() {
	override fun getToolbarTitle(): String = getString(R.string.my_spar_ssh_filter_transactions_title)

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		// The menu is inflated into the activity's toolbar directly rather than into the passed
		// menu; returning true lets the menu be shown.
		toolbar.inflateMenu(R.menu.fragment_ss_history_filter)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Items other than close return false, leaving them unhandled here.
		return when (item.itemId) {
			R.id.action_close -> {
				// Closing finishes without setting a result, unlike picking a filter in the
				// fragment.
				finish()
				true
			}

			else -> false
		}
	}

	override fun createFragment(): BaseFragment = MySparSSHistoryFilterFragment()
}
