/*
 * Login row for the signed-in user's connected card. It shows the card number and any error from
 * the AccountView, and offers login, register, forgot-password and copy-number actions. On each
 * bind the item reads the user from DataManager and remembers the holder, so releaseHolder can
 * later clear the password and the error. The holder also watches the password field as a
 * TextWatcher, which keeps login enabled only while text is present.
 */
package app.error

import android.content.ClipData
import android.content.ClipboardManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.KeyboardUtils
import app.giftcards.AccountView
import app.ui.binding.LoginFormBinding
import hu.spar.mobile.R
import plus.spar.si.api.DataManager
import plus.spar.si.api.auth.SparUser
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = SsCardItem.SsCardHolder::class, layout = R.layout.item_ss_card_login)
@StabilityInferred(parameters = 0)
class SsCardItem(private val presenter: AccountView) : AnnotationRecyclerItem() {

	/**
	 * Set on every bind and never reset, so releaseHolder acts on whichever holder was bound last
	 * and does nothing before the first bind.
	 */
	private var boundHolder: SsCardHolder? = null

	fun releaseHolder() {
		boundHolder?.clearFields()
	}

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		boundHolder = viewHolder as SsCardHolder
		val loggedInUser: SparUser? = DataManager.getInstance().signedInUser

		// With no signed-in user or no connected card nothing is bound, so a recycled holder keeps
		// its earlier content.
		if (loggedInUser != null) {
			if (loggedInUser.isSuperShopCardConnected) {
				loggedInUser.superShopCard.code.let { cardNum ->
					boundHolder?.bindCard(cardNum, presenter.getErrorMessage())
					boundHolder?.bindButtons(cardNum, presenter)
				}
			}
		}
	}

	@StabilityInferred(parameters = 0)
	class SsCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TextWatcher {
		private val binding = LoginFormBinding.bind(itemView)

		override fun afterTextChanged(s: Editable?) {
			// Runs after every edit of the password field; blank or whitespace-only input disables
			// login. Unlike bindButtons, this ignores the presenter's loading state.
			binding.btnLogin.isEnabled = !s.isNullOrBlank()
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

		fun clearFields() {
			binding.etSsPassword.setText("")
			binding.tvSsError.text = null
		}

		fun bindCard(cardNum: String, ssLoginError: String?) {
			binding.tvCardNumber.text = cardNum
			binding.etSsPassword.addTextChangedListener(this)
			binding.tvSsError.text = ssLoginError
		}

		fun bindButtons(cardNum: String, presenter: AccountView) {
			// Initial state: enabled only with a non-blank password and no login already loading
			// in the presenter.
			binding.btnLogin.isEnabled = !binding.etSsPassword.text.isNullOrBlank() && !presenter.isSuperShopLoading()
			//clickListeners
			binding.btnLogin.setOnClickListener {
				// Disabled at once to block repeated taps. The old error is cleared, and the
				// password is trimmed before it is sent.
				binding.btnLogin.isEnabled = false

				binding.tvSsError.text = null
				KeyboardUtils.hideKeyboardForView(binding.etSsPassword)
				presenter.login(cardNum, binding.etSsPassword.text.toString().trim())
			}

			binding.btnRegister.setOnClickListener { presenter.openRegister(cardNum) }
			binding.btnForgot.setOnClickListener { presenter.openForgotPassword() }

			binding.btnCopy.setOnClickListener {
				val context = it.context
				val clipboardManager: ClipboardManager? = ContextCompat.getSystemService(context, ClipboardManager::class.java)
				// The clip label comes from the card-hint string; the clip text is the card number
				// itself.
				val clipData = ClipData.newPlainText(context.getString(R.string.my_spar_ss_item_card_hint), cardNum)
				clipboardManager?.setPrimaryClip(clipData)
				Toast.makeText(context, context.getString(R.string.my_spar_ss_copy_toast), Toast.LENGTH_LONG).show()
			}
		}
	}
}
