/*
 * Guest version of the more screen. It keeps the base main rows, adds an About row after the base
 * other rows, and hides the sign-out button.
 */
package plus.spar.si.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.gms.common.annotation.KeepName
import app.core.ViewUtils
import hu.spar.mobile.R
import plus.spar.si.ScreenNavigator
import plus.spar.si.ui.main.MainActivity

@KeepName
@StabilityInferred(parameters = 0)
class MoreTabGuestFragment : MoreTabBaseFragment() {

    override fun addOtherItems(inflater: LayoutInflater, container: ViewGroup) {
        super.addOtherItems(inflater, container)

        // About is the last row of the other group, so it is added without a bottom divider.
        addProfileItem(
            inflater,
            container,
            R.string.my_spar_profile_about,
            R.drawable.ic_more_about,
            false,
            0,
            View.OnClickListener{ openAbout() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base onViewCreated has set the version text; the guest screen never shows
        // the sign-out button.
        ViewUtils.setVisibleOrGone(false, mBinding.signOutItem.button)
    }

    private fun openAbout() {
        ScreenNavigator.openAbout(activity as MainActivity)
    }
}
