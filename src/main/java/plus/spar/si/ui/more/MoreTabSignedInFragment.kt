/*
 * Signed-in version of the more screen. It adds login-info and card rows before the base main
 * rows, adds About and Delete account after the other rows, and shows a sign-out button. Sign-out
 * opens a yes/no message dialog with request code 1311. Its answer comes back through
 * onActivityResult, and only a yes signs the user out through DataManager.
 */
package plus.spar.si.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import cdc.CdcManager
import com.google.android.gms.common.annotation.KeepName
import app.core.ViewUtils
import hu.spar.mobile.R
import plus.spar.si.ScreenNavigator
import plus.spar.si.ScreenOpener
import plus.spar.si.api.DataManager
import plus.spar.si.ui.dialog.Button
import plus.spar.si.ui.main.MainActivity

@KeepName
@StabilityInferred(parameters = 0)
class MoreTabSignedInFragment : MoreTabBaseFragment() {

    override fun addMainItems(inflater: LayoutInflater, container: ViewGroup) {
        //login info
        addProfileItem(
            inflater,
            container,
            R.string.onboarding_login_info_title,
            R.drawable.ic_more_profile,
            true,
            0, View.OnClickListener{ openLoginInfo() })

        //card
        addProfileItem(inflater, container, R.string.my_spar_profile_card, R.drawable.ic_more_card, true, 0, View.OnClickListener{ openCard() })

        // Called last, so login info and card appear above Ask us, FAQ and Messages.
        super.addMainItems(inflater, container)
    }


    override fun addOtherItems(inflater: LayoutInflater, container: ViewGroup) {
        super.addOtherItems(inflater, container)
        // About keeps its divider because Delete account follows it as the last row.
        addProfileItem(inflater, container, R.string.my_spar_profile_about, R.drawable.ic_more_about, true, 0, View.OnClickListener{ openAbout() })

        //delete account
        addProfileItem(inflater, container, R.string.my_spar_profile_delete_account, R.drawable.ic_more_delete_account, false, 0, View.OnClickListener{ openDeleteAccount() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Made visible and given a click listener here, where the guest version hides it.
        ViewUtils.setVisibleOrGone(true, mBinding.signOutItem.button)
        mBinding.signOutItem.button.setOnClickListener {
            showSignOutDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1311 is the request code of the sign-out dialog
        if (requestCode == 1311) {
            if (resultCode == Activity.RESULT_OK) {
                // The pressed button comes back as a parcelable extra. A cancelled result, a
                // missing extra, or the no button all leave the user signed in; only yesButtonId
                // triggers signOutUser.
                val resButton: Button? = data?.getParcelableExtra("MessageDialog.resButton")
                if (resButton != null && resButton.id == yesButtonId) {
                    DataManager.getInstance().signOutUser()
                }
            }
        }
    }

    private fun showSignOutDialog() {
        // The dialog has a title but no message, with the no button passed before the yes button.
        ScreenOpener.showMessageDialogForFragment(
            this,
            1311,
            R.drawable.ic_dialog_spar,
            getString(R.string.profile_sign_out_dialog_title),
            null,
            Button(noButtonId, getString(R.string.general_no), null),
            Button(yesButtonId, getString(R.string.general_yes), null)
        )
    }

    private fun openCard() {
        ScreenNavigator.openProfileCard(activity as MainActivity)
    }

    private fun openLoginInfo() {
        // Unlike the other rows, this one opens through CdcManager and needs no MainActivity cast.
        CdcManager.showProfileScreen(null)
    }

    private fun openAbout() {
        ScreenNavigator.openAbout(activity as MainActivity)
    }

    private fun openDeleteAccount() {
        ScreenNavigator.openDeleteAccount(activity as MainActivity)
    }
}
