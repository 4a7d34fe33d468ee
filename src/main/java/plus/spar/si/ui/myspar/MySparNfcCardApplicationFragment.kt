/*
 * Collects a mobile number and an email for requesting an NFC card, and sends them with a fixed
 * date of birth through HceCardRequestHandler. The primary button is usable only while the phone
 * field, the email field and a hidden focus-checker field all hold text. The privacy checkbox
 * fills or clears that hidden field, so consent goes through the same validation. A click disables
 * the inputs until showNetworkError turns them back on. refresh() opens the card download screen
 * with the entered email and closes this activity.
 */
package plus.spar.si.ui.myspar

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.KeyboardUtils
import app.core.ViewUtils
import app.mvp.Refreshable
import app.ui.binding.NfcCardApplicationBinding
import hu.spar.mobile.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import plus.spar.si.ScreenOpener
import plus.spar.si.api.HceExeption
import plus.spar.si.api.SSApiRequestException
import plus.spar.si.api.supershop.RequestHceCardRequest
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.Enableable
import plus.spar.si.ui.controls.SparEditText
import plus.spar.si.ui.utils.FormatUtils

/**
 * A fragment used for ordering an NFC card.
 * It collects the user input and requests the card through HceCardRequestHandler.
 */
class MySparNfcCardApplicationFragment :
		ValidateAndEnableButtonFragment<HceCardRequestHandler>(), Refreshable {

	/**
	 * Assigned in createContentView, so it must not be read before the view is created.
	 */
	private lateinit var binding: NfcCardApplicationBinding

	private var dateOfBirth: Date? = null

	@Suppress("KDocMissingDocumentation")
	override fun createLoader(): HceCardRequestHandler {
		// The fragment itself is passed for all three constructor arguments.
		return HceCardRequestHandler(this, this, this)
	}

	@Suppress("KDocMissingDocumentation")
	override fun getValidatedFields(): List<SparEditText> = ViewUtils.listOf(binding.mobileNumberInput, binding.emailInput, binding.focusCheckerInput)

	@Suppress("KDocMissingDocumentation")
	override fun getPrimaryButton(): Enableable = binding.btnApply

	override fun getTitle(context: Context) = context.getString(R.string.card_application_title)

	override fun createContentView(
		inflater: LayoutInflater?,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		// Inflated from the fragment's own layoutInflater rather than the parameter, and without
		// attaching to a container.
		binding = NfcCardApplicationBinding.inflate(layoutInflater)

		return binding.root
	}

	@Suppress("KDocMissingDocumentation")
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Stored as epoch milliseconds under a fragment-prefixed key; nothing is written while the
		// date is null.
		dateOfBirth?.let {
			outState.putLong("MySparNfcCardApplicationFragment.dob", it.time)
		}
	}

	@Suppress("KDocMissingDocumentation")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// initialize to a fixed date which is sent to the server later
		dateOfBirth = Calendar
				.getInstance(TimeZone.getTimeZone("UTC"))
				.apply {
					set(Calendar.DAY_OF_MONTH, 1)
					set(Calendar.MONTH, Calendar.JANUARY)
					set(Calendar.YEAR, 1990)
				}
				.time

		binding.btnApply.setOnClickListener {
			// The request carries the texts as entered, without trimming, plus the date of birth
			// as formatted by FormatUtils.formatIsoDate.
			loader.requestHceCard(
				RequestHceCardRequest(
					binding.mobileNumberInput.text.toString(),
					binding.emailInput.text.toString(),
					FormatUtils.formatIsoDate(dateOfBirth)
				)
			)
			// Disabling the inputs after sending blocks a second submission while the request is
			// pending; showNetworkError turns them back on.
			setInputsEnabled(false)
		}

		binding.privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
			if (isChecked) {
				// The hidden field only has to be non-blank, so any text makes hasRequiredInput
				// and the field validation treat consent as given.
				binding.focusCheckerInput.setText("Checked")
			} else {
				binding.focusCheckerInput.setText("")
			}
			// Moving focus to the title and hiding the keyboard takes focus away from any text
			// field that was being edited.
			binding.title.requestFocus()
			KeyboardUtils.hideKeyboard(activity)
		}

		// setInputsEnabled(true) enables the button unconditionally, so the next line must come
		// after it to disable the button again while a required field is blank.
		setInputsEnabled(true)
		binding.btnApply.isEnabled = hasRequiredInput()
	}

	/**
	 * Toggles only the two text inputs and the button; the privacy checkbox stays usable.
	 */
	private fun setInputsEnabled(state: Boolean) {
		binding.mobileNumberInput.isEnabled = state
		binding.emailInput.isEnabled = state
		binding.btnApply.isEnabled = state
	}

	override fun showNetworkError(exception: Throwable?) {
		setInputsEnabled(true)

		if (exception is SSApiRequestException) {
			when (exception.statusCode) {
				// Status 311 is replaced by an HceExeption carrying the customer-support string;
				// every other status and every other exception type goes to the base handler
				// unchanged.
				311 -> {
					// display a special message for this error
					super.showNetworkError(
							HceExeption(getString(R.string.hce_error_contact_customer_support))
					)
					return
				}
			}
		}

		super.showNetworkError(exception)
	}

	/**
	 * Example: a phone value of "  " with email and consent set returns false, because
	 * isNullOrBlank treats whitespace-only text as blank.
	 */
	private fun hasRequiredInput(): Boolean =
			!binding.mobileNumberInput.text.isNullOrBlank() &&
					!binding.emailInput.text.isNullOrBlank() &&
					!binding.focusCheckerInput.text.isNullOrBlank()

	override fun refresh() {
		// The email typed here is passed on to the download screen, and finishing afterwards keeps
		// Back from returning to this form.
		ScreenOpener.openNfcCardDownload(
				this@MySparNfcCardApplicationFragment,
				binding.emailInput.text.toString()
		)
		activity?.finish()
	}
}
