/*
 * Lets the user toggle two catalog filters, hiding expired items and showing only loyalty items,
 * both stored in SettingsManager. Listeners attached in onCreate write each switch change straight
 * to the settings. onResume copies the stored values back into the switches each time the screen
 * becomes visible, so the switches show settings that were changed elsewhere.
 */
package plus.spar.si.ui.catalog

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.CompoundButton
import app.mvp.ToolbarActivity
import app.ui.binding.CatalogFilterBinding
import hu.spar.mobile.R
import plus.spar.si.api.SettingsManager

class CatalogFilterActivity : ToolbarActivity() {

    private lateinit var binding: CatalogFilterBinding

    // The switch hides expired items, so the setting is the inverse of its state
    private fun onShowExpiredChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsManager.setShowExpired(!isChecked)
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.filters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CatalogFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listeners are attached before onResume sets the checked states, so that sync can trigger
        // them. They then write back the values just read, which leaves the settings unchanged.
        binding.expiredSwitch.setOnCheckedChangeListener(this::onShowExpiredChanged)
        binding.loyaltySwitch.setOnCheckedChangeListener(this::onShowOnlyLoyaltyChanged)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fragment_promo_popup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onShowOnlyLoyaltyChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SettingsManager.setShowOnlyLoyalty(isChecked)
    }

    override fun onResume() {
        super.onResume()

        binding.expiredSwitch.isChecked = !SettingsManager.showExpired()
        binding.loyaltySwitch.isChecked = SettingsManager.showOnlyLoyalty()
    }
}
