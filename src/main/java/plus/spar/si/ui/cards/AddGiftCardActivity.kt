/*
 * Hosts AddGiftCardFragment under a toolbar titled for gift card scanning, with an up arrow and a
 * close menu item. Choosing close ends the activity with result code -10, which the caller can
 * tell apart from the RESULT_OK results the fragment sets.
 */
package plus.spar.si.ui.cards

import android.view.Menu
import android.view.MenuItem
import hu.spar.mobile.R
import app.mvp.FragmentPlaceholderActivity
import plus.spar.si.ui.BaseFragment

/**
 * Activity to display when adding a new gift card.
 *
 */
class AddGiftCardActivity : FragmentPlaceholderActivity() {
    override fun getToolbarTitle(): String? = getString(R.string.scan_gift_card_title)

    override fun isHomeAsUpEnabled(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The close menu is inflated into the toolbar itself, not into the menu object passed in.
        toolbar.inflateMenu(R.menu.close)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_close) {
            // custom result code for the close action
            setResult(-10)
            finish()
            true
        } else {
            // Any other item, including the up arrow, falls through to the default handling.
            super.onOptionsItemSelected(item)
        }
    }

    override fun createFragment(): BaseFragment = AddGiftCardFragment()
}
