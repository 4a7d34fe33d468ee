/*
 * Lets the user download an NFC card: when the download button is clicked, it sends an email and a
 * one-time code through LoyaltyActivationPresenter. The email field can be prefilled from the
 * fragment arguments. refresh() renews tokens, drops cached card info and closes the activity two
 * seconds later through a main-thread Handler. onDestroyView clears the handler's pending
 * callbacks together with the binding.
 */
package plus.spar.si.ui.myspar

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ViewUtils
import app.error.LoyaltyActivationPresenter
import app.mvp.Refreshable
import app.mvp.LoadingView
import app.ui.binding.NfcCardDownloadBinding
import java.util.concurrent.TimeUnit
import plus.spar.si.HceHelper
import plus.spar.si.api.SuperShopDataManager
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.Enableable
import plus.spar.si.ui.controls.SparEditText

/**
 * A fragment used for downloading an NFC card, possibly ordered before using
 * MySparNfcCardApplicationActivity.
 */
class MySparNfcCardDownloadFragment :
		ValidateAndEnableButtonFragment<LoyaltyActivationPresenter>(),
		LoadingView,
		Refreshable {

	private var _binding: NfcCardDownloadBinding? = null
	/**
	 * Throws if read before createContentView or after onDestroyView, while _binding is null.
	 */
	private val binding get() = _binding!!

	private val handler = Handler(Looper.getMainLooper())

	@Suppress("KDocMissingDocumentation")
	override fun createLoader(): LoyaltyActivationPresenter {
		return LoyaltyActivationPresenter(this, this, this)
	}

	@Suppress("KDocMissingDocumentation")
	override fun getValidatedFields(): List<SparEditText> = ViewUtils.listOf(binding.etEmail, binding.etOtp)

	@Suppress("KDocMissingDocumentation")
	override fun getPrimaryButton(): Enableable = binding.btnDownloadCard

	override fun createContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = NfcCardDownloadBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
		// Removing pending callbacks stops the delayed finish from running after the view is gone.
		handler.removeCallbacksAndMessages(null)
	}

	@Suppress("KDocMissingDocumentation")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.btnDownloadCard.setOnClickListener {
			// Safe call: when there is no loader, the click does nothing.
			loader?.startActivation(
					binding.etEmail.text.toString(),
					binding.etOtp.text.toString()
			)
		}

		// Without this argument, the email field keeps its layout default.
		arguments
				?.getString("HceCardApplicationEnteredEmailDownload")
				?.let { entered ->
					binding.etEmail.setText(entered)
				}
	}

	override fun refresh() {
		HceHelper.refreshTokens()
		SuperShopDataManager.getInstance().invalidateCardInfo()
		// TimeUnit converts 2 seconds to 2000 ms before the host activity is closed.
		handler.postDelayed(
				{
					activity?.finish()
				},
				TimeUnit.SECONDS.toMillis(2)
		)
	}
}
