/*
 * Splash activity that keeps the system splash on screen for 1.5 seconds of resumed time, then
 * opens the start screen. The posted Runnable (the activity itself) clears isSplashActive, and the
 * keep-on-screen condition polls that flag. When the flag clears, the condition first signs out
 * and deletes data for an old signed-in user.
 */
package plus.spar.si.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.mvp.ToolbarActivity
import startup.AppNavigator
import plus.spar.si.api.DataManager

@SuppressLint("CustomSplashScreen")
class SplashActivity : ToolbarActivity(), Runnable {

    private val uiHandler = Handler(Looper.getMainLooper())
    private var isSplashActive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires.
        val splashScreen: SplashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // if this isn't root and it has launcher category - finish it
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && intent.action.let {
                it != null && it == Intent.ACTION_MAIN
            }) {
            finish()
            return
        }

        // The condition is checked repeatedly while the splash is drawn, so it is also where
        // navigation is triggered once the flag turns false.
        splashScreen.setKeepOnScreenCondition {
            shouldKeepSplash(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback on pause means the delay restarts in full on the next resume, so
        // 1.5 seconds must pass while resumed.
        uiHandler.removeCallbacks(this)
    }

    override fun onResume() {
        super.onResume()
        uiHandler.postDelayed(this, 1500)
    }

    override fun run() {
        isSplashActive = false
    }

    companion object {
        /**
         * Side effects happen only once isSplashActive is false: old-user cleanup runs before
         * openStart, and false is returned so the splash is dismissed.
         */
        private fun shouldKeepSplash(splashActivity: SplashActivity): Boolean {
            // once the delay has passed, leave the splash for the start screen
            if (!splashActivity.isSplashActive) {
                if (DataManager.getInstance().isOldUserSignedIn) {
                    DataManager.getInstance().deleteOldUserData()
                    DataManager.getInstance().signOutUser()
                }
                AppNavigator.openStart(splashActivity)
            }
            return splashActivity.isSplashActive
        }
    }

}
