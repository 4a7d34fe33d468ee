/*
 * Contract for showing a fragment, with flags for the up indicator and for skipping a delay.
 */
package app.core

import plus.spar.si.ui.BaseFragment

interface FragmentNavigator {
    fun showFragment(fragment: BaseFragment?, showUpIndicator: Boolean, ignoreDelay: Boolean)
}
