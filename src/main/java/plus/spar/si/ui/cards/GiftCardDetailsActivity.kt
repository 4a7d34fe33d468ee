/*
 * Hosts GiftCardDetailsFragment in a placeholder activity whose toolbar carries a close action.
 * Selecting that item finishes the activity; any other item returns false, leaving it unhandled
 * here.
 */
package plus.spar.si.ui.cards

import android.view.Menu
import android.view.MenuItem
import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

internal class GiftCardDetailsActivity : FragmentPlaceholderActivity() {

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated into the toolbar rather than into the passed menu.
        toolbar.inflateMenu(R.menu.close)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            finish()
            return true
        }
        return false
    }

    override fun createFragment(): BaseFragment {
        return GiftCardDetailsFragment()
    }

}
