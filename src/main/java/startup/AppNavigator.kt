package startup

import android.app.Activity
import android.content.Intent
import plus.spar.si.ScreenOpener
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.ui.splash.ExchangeTokenActivity

/**
 * Opens the screen the app starts on: onboarding on a first start that has not shown it, the token
 * exchange for an account signed in with the old OAuth2 token, otherwise the main screen.
 */
object AppNavigator {

    @JvmStatic
    fun openStart(activity: Activity) {
        when {
            SettingsManager.isFirstStart() && !SettingsManager.isOnboardingShown() -> {
                ScreenOpener.openOnboardingStepOne(activity)
                activity.finish()
            }
            DataManager.getInstance().isOldUserSignedIn -> {
                activity.startActivity(Intent(activity, ExchangeTokenActivity::class.java))
                activity.finish()
            }
            else -> ScreenOpener.openMainAndClearStack(activity)
        }
    }
}
