/*
 * Hosts CatalogShopsAvailabilityFragment under a titled toolbar whose close action finishes the
 * screen.
 */
package plus.spar.si.ui.catalog

import android.view.Menu
import android.view.MenuItem
import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

class CatalogShopsAvailabilityActivity : FragmentPlaceholderActivity() {

    override fun getToolbarTitle(): String = getString(R.string.catalog_shop_availability_toolbar_title)

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu is inflated into the toolbar itself rather than into the menu passed in.
        toolbar.inflateMenu(R.menu.fragment_catalog_shops_availability)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {

            finish()
            return true

        }
        // Any other item is reported as unhandled without asking the superclass.
        return false
    }

    override fun createFragment(): BaseFragment = CatalogShopsAvailabilityFragment()
}
