/*
 * Hosts the card registration form by supplying a new MySparSSRegisterFragment, with its own
 * toolbar title and an up button.
 */
package plus.spar.si.ui.myspar.supershop

import app.mvp.FragmentPlaceholderActivity
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

class MySparSSRegisterActivity : FragmentPlaceholderActivity() {
    override fun getToolbarTitle(): String {
        return getString(R.string.my_spar_ss_register_toolbar_title)
    }

    override fun isHomeAsUpEnabled(): Boolean {
        return true
    }

    override fun createFragment(): BaseFragment {
        return MySparSSRegisterFragment()
    }
}
