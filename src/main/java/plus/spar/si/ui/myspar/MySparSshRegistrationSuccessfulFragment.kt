/*
 * Shows a registration-success message that embeds the email passed in the arguments, and closes
 * its host activity when OK is pressed. The binding is created in createContentView and cleared in
 * onDestroyView.
 */
package plus.spar.si.ui.myspar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.RegistrationSuccessfulBinding
import hu.spar.mobile.R
import plus.spar.si.ui.BaseFragment

/**
 * Displays a congratulatory message when an account was successfully created.
 *
 * Takes a single parameter "SshRegistrationSuccessfulEmail" in the arguments bundle.
 */
class MySparSshRegistrationSuccessfulFragment : BaseFragment() {

	private var _binding: RegistrationSuccessfulBinding? = null
	private val binding get() = _binding!!

	override fun createContentView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		_binding = RegistrationSuccessfulBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The email is read in onViewCreated and fills the format argument of the info1 string.
		val email = arguments?.getString("SshRegistrationSuccessfulEmail")
		binding.info1Text.text =
				getString(R.string.my_spar_ssh_registration_successful_info1, email)
		binding.okButton.setOnClickListener {
			activity?.finish()
		}
	}
}
