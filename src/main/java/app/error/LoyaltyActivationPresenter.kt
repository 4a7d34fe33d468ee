/*
 * Activates a loyalty token for an email and a one-time code. startActivation shows loading, then
 * registerDeviceAndActivate makes sure the device is registered through the helper from HceHelper
 * before activateToken sends the email and the split code. Results come back through callbacks.
 * Each failure ends loading and shows an HceExeption with a message chosen for that error, and
 * success asks the Refreshable to refresh. registrationInProgress is shared across calls, so
 * further starts while a registration is pending do nothing.
 */
package app.error

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.mvp.DataLoaderPresenter
import app.mvp.LoadingView
import app.mvp.Refreshable
import com.dravitro.digitization.loyalty.callbacks.ActivateTokenCallback
import com.dravitro.digitization.loyalty.callbacks.RegisterDeviceCallback
import com.dravitro.digitization.loyalty.errors.TokenError
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken
import hu.spar.mobile.R
import plus.spar.si.AppLogger
import plus.spar.si.HceHelper
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.HceExeption
import si.garratia.inuit.android.dataloader.DataLoaderListener

@StabilityInferred(parameters = 0)
class LoyaltyActivationPresenter(fragment: Fragment?, private val mvpView: LoadingView?, private val callback: Refreshable) : DataLoaderPresenter<LoadingView?>(fragment, mvpView), DataLoaderListener<Void?, DataLoaderResult<Void?>> {

	/**
	 * True from the registerDevice call until its success or failure callback resets it. While it
	 * is true, registerDeviceAndActivate only logs.
	 */
	private var registrationInProgress = false

	override fun onDataLoaderPreload(loaderId: Int, result: Void?) {}

	override fun onDataLoaderFinished(item: Int, result: DataLoaderResult<Void?>?) {}

	/**
	 * All three loader hooks are empty because no loaders are registered. Only the loading-state
	 * calls from DataLoaderPresenter are used.
	 */
	override fun registerLoaders() {}

	/**
	 * A new registration starts only if the device is unregistered and none is running. While one
	 * is running nothing more starts; otherwise activation starts at once.
	 */
	private fun registerDeviceAndActivate(email: String, otp: String) {
		val registerCallback: RegisterDeviceCallback = object : RegisterDeviceCallback {
			override fun success() {
				AppLogger.logInfo("HCE Download ---- Successfully registered the device.")
				// Activation starts before the flag is cleared, so a call that arrives in between
				// is still treated as a pending registration.
				activateToken(email, otp)
				registrationInProgress = false
			}

			override fun failure() {
				AppLogger.logError("HCE Download ---- Failed to register the device.")
				// The UI work and the flag reset run only while the fragment has an activity.
				fragment.activity?.runOnUiThread {
					onDataLoadingFinished()
					mvpView?.showNetworkError(HceExeption(fragment.activity?.getString(R.string.hce_error_registration_failed)))
					registrationInProgress = false
				}
			}
		}
		with(HceHelper.getLoyaltyTokenHelper()) {
			if (this != null) {
				if (!isDeviceRegistered && !registrationInProgress) {
					AppLogger.logInfo("HCE Download ---- Started device registration.")
					registrationInProgress = true
					registerDevice(null, registerCallback)
				} else if (registrationInProgress) {
					AppLogger.logInfo("HCE Download ---- Device registration already in progress.")
				} else {
					AppLogger.logError("HCE Download ---- Device already registered.")
					activateToken(email, otp)
				}
			} else {
				// With no token helper, loading ends at once with the generic error, and neither
				// registration nor activation is attempted.
				AppLogger.logError("HCE Download ---- HceHelper.getInstance==null.")
				onDataLoadingFinished()
				mvpView?.showNetworkError(HceExeption(fragment.activity?.getString(R.string.hce_error_generic)))
			}
		}
	}

	fun activateToken(email: String, otp: String) {
		var challenge = ""
		var keyChange = ""
		// An 8-character code is split in half: "12345678" gives challenge "1234" and keyChange
		// "5678". Any other length leaves both empty, and they are sent anyway.
		if (otp.length == 8) {
			challenge = otp.substring(0, 4)
			keyChange = otp.substring(4)
		} else {
			AppLogger.logInfo("HCE Download ---- Not length 8")
		}
		AppLogger.logInfo("HCE Download ---- Loyalty activation started")
		HceHelper.getLoyaltyTokenHelper()?.activateToken(email, challenge, keyChange, object : ActivateTokenCallback {
			override fun success(loyaltyToken: LoyaltyToken?) {
				AppLogger.logInfo("HCE Download ---- Loyalty activated")
				// Success does not call onDataLoadingFinished here. The screen is refreshed
				// through the Refreshable on the UI thread.
				fragment.activity?.runOnUiThread { callback.refresh() }
			}

			override fun failure(error: TokenError?) {
				AppLogger.logError("HCE Download ---- Loyalty activation error: " + error?.name + ",  " + error?.code)
				// Exhaustive when over the nullable enum: each TokenError value and null map to a
				// string. Server, generic and null errors share hce_error_generic.
				val errorMsg = when (error) {
					TokenError.CREDENTIALS_INVALID -> fragment.activity?.getString(R.string.hce_error_credentials_invalid)
					TokenError.TOKEN_ALREADY_ACTIVATED -> fragment.activity?.getString(R.string.hce_error_already_activated)
					TokenError.ACTIVATION_CODE_INVALID -> fragment.activity?.getString(R.string.hce_error_code_invalid)
					TokenError.SERVER_ERROR, TokenError.GENERIC_ERROR -> fragment.activity?.getString(R.string.hce_error_generic)
					null -> fragment.activity?.getString(R.string.hce_error_generic)
				}
				fragment.activity?.runOnUiThread {
					onDataLoadingFinished()
					mvpView?.showNetworkError(HceExeption(errorMsg))
				}
			}
		})
	}

	/**
	 * Public entry point. Loading is shown before any helper call, so the onDataLoadingFinished on
	 * each failure path has a matching start.
	 */
	fun startActivation(email: String, otp: String) {
		onDataLoadingStarted()
		registerDeviceAndActivate(email, otp)
	}
}
