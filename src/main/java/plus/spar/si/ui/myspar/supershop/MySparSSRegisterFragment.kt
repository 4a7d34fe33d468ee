/*
 * Collects a card number and a date of birth and passes them to the presenter to start
 * registration. getValidatedFields, getPrimaryButton and registerValidators give the base class
 * the two fields, the validators and the register button it works with. The date can only be set
 * through a picker dialog. It is kept in dob as UTC midnight and survives recreation through the
 * saved-instance bundle. Network errors appear as a toast and other errors inline, where onReload
 * clears them, and an OK result for request 1323 closes the hosting activity.
 */
package plus.spar.si.ui.myspar.supershop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.ErrorMessages
import app.core.KeyboardUtils
import app.core.ViewUtils
import app.ui.binding.RegisterBinding
import locations.ReloadListener
import plus.spar.si.ui.DatePickerFragment
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.Enableable
import plus.spar.si.ui.controls.SparEditText
import plus.spar.si.ui.utils.FormatUtils
import app.validation.EmailFieldValidator
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class MySparSSRegisterFragment : ValidateAndEnableButtonFragment<RegisterPresenter>(), ReloadListener, DatePickerFragment.DatePickerListener {
    private var binding: RegisterBinding? = null
    /**
     * Chosen date of birth at 00:00:00.000 UTC. It stays null until a date is picked or restored.
     */
    private var dob: Date? = null

    private fun getBinding(): RegisterBinding {
        return binding!!
    }

    override fun getValidatedFields(): List<SparEditText> {
        return arrayListOf(getBinding().etCardNumber, getBinding().etDob)
    }

    override fun getPrimaryButton(): Enableable {
        return getBinding().btnRegister
    }

    /**
     * This fragment's validator is added to the chain before the ones the base class registers.
     */
    override fun registerValidators(chain: ValidateAndEnableButtonFragment.CompositeValidator) {
        chain.add(EmailFieldValidator(getBinding().etCardNumber))
        super.registerValidators(chain)
    }

    override fun createLoader(): RegisterPresenter {
        return RegisterPresenter(this, this)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RegisterBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    @Deprecated("onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1323 && resultCode == Activity.RESULT_OK) {
            val activity = activity
            if (activity != null) {
                activity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Saves dob as epoch milliseconds only when it is set. If the key is missing, onViewCreated
     * reads -1 and leaves dob null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentDob = dob
        if (currentDob != null) {
            outState.putLong("SSRegisterFragment.dob", currentDob.time)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            val savedDob = savedInstanceState.getLong("SSRegisterFragment.dob", -1L)
            if (savedDob != -1L) {
                dob = Date(savedDob)
            }
        }

        val b = getBinding()

        b.btnRegister.setOnClickListener { submitRegistration(b) }
        b.etCardNumber.setOnFocusChangeListener { v, hasFocus -> onCardFocusChanged(v, hasFocus) }
        // If the arguments or the key are missing, this passes null and the field stays empty.
        b.etCardNumber.setText(arguments?.getString("SSRegistrationCardNum"))
        b.etDob.setOnClickListener { showDatePicker(b) }
    }

    private fun submitRegistration(b: RegisterBinding) {
        // Sends the trimmed card number, or null when there is no text, together with dob
        // formatted as an ISO date. dob may still be null at this point.
        loader.startRegistration(b.etCardNumber.text?.toString()?.trim(), FormatUtils.formatIsoDate(dob))
    }

    /**
     * Hides the keyboard and moves focus from the card field to focusFix before opening the
     * picker. The picker opens at dob, or at twoWeeksAgoMillis when no date is set, and that same
     * value is passed as maxDate.
     */
    private fun showDatePicker(b: RegisterBinding) {
        KeyboardUtils.hideKeyboardForView(b.focusFix)
        b.etCardNumber.clearFocus()
        b.focusFix.requestFocus()

        // The calendar is read in UTC to match onDateSelected, which stores UTC midnight. Read in
        // UTC-5, that midnight would fall on the previous evening and show the wrong day.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val maxDate = FormatUtils.twoWeeksAgoMillis()
        val defaultDate = dob?.time ?: maxDate // keep date when layout recreates
        calendar.timeInMillis = defaultDate

        val fragment = DatePickerFragment.newInstance(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE),
                null,
                maxDate)
        fragment.show(childFragmentManager, null)
    }

    /**
     * month uses Calendar's zero-based numbering, because the picker was opened with
     * Calendar.MONTH. For example, picking 15 March arrives as (year, 2, 15) and becomes that day
     * at 00:00:00 UTC. Milliseconds are cleared separately because set(...) keeps the current
     * ones.
     */
    override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        val dobCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        dobCalendar.set(year, month, dayOfMonth, 0, 0, 0)
        dobCalendar.set(Calendar.MILLISECOND, 0)
        dob = dobCalendar.time
        getBinding().etDob.setText(FormatUtils.formatLongDate(context, dob))
    }

    /**
     * Acts only on gaining focus with blank text, and whitespace-only text counts as blank, so an
     * existing number is never overwritten.
     */
    private fun onCardFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus && v is SparEditText) {
            val text = v.text
            if (text != null && text.toString().trim().isEmpty()) {
                // Prefill an empty field and put the cursor after the prefilled value
                ViewUtils.setEditTextValue(v, "20000101")
                // Deferred with post until the current focus handling has finished. Position 8 is
                // the end of the eight-character prefill.
                v.post { moveCursorToEnd(v) }
            }
        }
    }

    private fun moveCursorToEnd(view: View) {
        (view as SparEditText).setSelection(8)
    }

    /**
     * Network errors become a toast. Any other error puts the message half of the error pair into
     * tvRegError, where it stays until onReload clears it.
     */
    override fun showDialogError(throwable: Throwable?, reqCode: Int) {
        if (ErrorMessages.isNetworkError(throwable)) {
            showErrorToast(throwable)
        } else {
            getBinding().tvRegError.setText(ErrorMessages.getErrorPair(context, throwable).second as CharSequence?)
        }
    }

    override fun onCustomButtonClick2() {
    }

    override fun onReload() {
        getBinding().tvRegError.text = null
    }
}
