/*
 * Hosts SSCouponDetailsFragment under a fixed toolbar title, with no up arrow and a close action
 * in the toolbar instead. Close finishes the activity, and other menu items go to the base class.
 */
package plus.spar.si.ui.cards

import android.view.Menu
import android.view.MenuItem
import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

internal class SSCouponDetailsActivity : FragmentPlaceholderActivity() {

    override fun getToolbarTitle(): String? {
        // The title is fixed and does not depend on the coupon shown.
        return getString(R.string.ss_coupon_details_toolbar_title)
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.close)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun createFragment(): BaseFragment {
        return SSCouponDetailsFragment()
    }
}
