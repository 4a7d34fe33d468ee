/*
 * Activity whose createFragment hook returns a new CouponDialogFragment.
 */
package plus.spar.si.ui.coupons

import dialog.NoOpFlagBase
import plus.spar.si.ui.BaseFragment

class CouponDialogActivity : NoOpFlagBase() {

    override fun createFragment(): BaseFragment {
        return CouponDialogFragment()
    }

}
