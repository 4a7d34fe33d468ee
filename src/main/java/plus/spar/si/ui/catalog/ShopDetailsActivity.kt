/*
 * Hosts ShopDetailsFragment with an up arrow; its close action ends the screen with RESULT_OK.
 */
package plus.spar.si.ui.catalog

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment
import plus.spar.si.ui.location.ShopDetailsFragment

class ShopDetailsActivity: FragmentPlaceholderActivity() {

    override fun getToolbarTitle(): String = getString(R.string.shop_details_activity_toolbar_title)

    override fun isHomeAsUpEnabled(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.inflateMenu(R.menu.fragment_catalog_shop_details)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            // CatalogShopsAvailabilityFragment checks for RESULT_OK on request 1017 before closing
            // its own activity. Leaving this screen any other way sets no result here.
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createFragment(): BaseFragment = ShopDetailsFragment()
}
