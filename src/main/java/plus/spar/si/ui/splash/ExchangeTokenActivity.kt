/*
 * Host activity for the token exchange fragment, shown without a toolbar, whose back press does
 * nothing so the user cannot leave while the exchange runs.
 */
package plus.spar.si.ui.splash

import android.annotation.SuppressLint
import app.mvp.FragmentPlaceholderActivity
import plus.spar.si.ui.BaseFragment

@SuppressLint("CustomSplashScreen")
class ExchangeTokenActivity : FragmentPlaceholderActivity() {
    override fun createFragment(): BaseFragment {
        return ExchangeTokenFragment()
    }

    override fun onBackPressed() {
        // back button is ignored on this screen
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
