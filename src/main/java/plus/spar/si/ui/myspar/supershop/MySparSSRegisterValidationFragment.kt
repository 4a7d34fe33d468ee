/*
 * Second registration step: collects name, address and email, then submits them through a
 * presenter built with the card and date of birth taken from the fragment arguments. Six fields
 * and the confirm button are handed to the base class. The house number is read on submit but is
 * not in that list. A postal code longer than three characters triggers a location lookup through
 * the presenter, which reports back through showLocations to fill in the city.
 */
package plus.spar.si.ui.myspar.supershop

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.KeyboardUtils
import app.core.TextChangeListener
import app.ui.binding.SsRegisterValidationBinding
import locations.LocationsView
import plus.spar.si.api.supershop.SSOptions
import plus.spar.si.ui.ValidateAndEnableButtonFragment
import plus.spar.si.ui.controls.Enableable
import plus.spar.si.ui.controls.SparEditText

class MySparSSRegisterValidationFragment : ValidateAndEnableButtonFragment<RegisterValidationPresenter>(), LocationsView {
    private var binding: SsRegisterValidationBinding? = null

    private fun getBinding(): SsRegisterValidationBinding {
        return binding!!
    }

    override fun getValidatedFields(): List<SparEditText> {
        return arrayListOf(
                getBinding().etSurname,
                getBinding().etName,
                getBinding().etPostalCode,
                getBinding().etCity,
                getBinding().etStreet,
                getBinding().etEmail
        )
    }

    override fun getPrimaryButton(): Enableable {
        return getBinding().btnConfirm
    }

    override fun createLoader(): RegisterValidationPresenter {
        // Card and dob come from the arguments and are null when absent. They are fixed at the
        // moment the presenter is created.
        return RegisterValidationPresenter(this, this, arguments?.getString("SSRegisterValidation.card"), arguments?.getString("SSRegisterValidation.dob"))
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SsRegisterValidationBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = getBinding()

        b.btnConfirm.setOnClickListener { onConfirmClick(b) }
        b.etPostalCode.addTextChangedListener(object : TextChangeListener() {
            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()
                // Runs on every change once the text has more than three characters, so typing
                // 1234 and then 12345 triggers two lookups. Deleting back to three or fewer
                // characters stops the lookups.
                if (text.length > 3) {
                    loader.searchLocationByZip(text)
                }
            }
        })
    }

    private fun onConfirmClick(b: SsRegisterValidationBinding) {
        KeyboardUtils.hideKeyboard(activity)
        // Name is passed before surname, the reverse of their order in getValidatedFields. Each
        // value is trimmed, or null when there is no text.
        loader.submitValidation(
                readText(b.etName),
                readText(b.etSurname),
                readText(b.etPostalCode),
                readText(b.etCity),
                readText(b.etStreet),
                readText(b.etHouseNumber),
                readText(b.etEmail)
        )
    }

    private fun readText(et: SparEditText): String? {
        return et.text?.toString()?.trim()
    }

    /**
     * Uses the first location with a non-blank value as the city. An empty list, or one where
     * every value is blank, leaves the city unchanged.
     */
    override fun showLocations(locations: List<SSOptions>) {
        for (location in locations) {
            val value = location.value
            if (value != null && value.isNotBlank()) {
                getBinding().etCity.setText(value)
                break
            }
        }
    }
}
