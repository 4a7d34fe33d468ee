/*
 * Screen that runs the token exchange through a loader and shows its progress, errors and result.
 * The loader calls showLoading, showError or showData, and the view binding lives between
 * createContentView and onDestroyView. Failures show a retry button, and after enough failures
 * also a skip button that signs the user out. Success, skip and a sign-out event all leave through
 * AppNavigator.openStart.
 */
package plus.spar.si.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics2.AnalyticsDispatcher
import app.core.ErrorMessages
import app.mvp.DataView
import app.ui.binding.ExchangeTokenBinding
import startup.AppNavigator
import startup.TokenExchangeLoader
import com.google.android.gms.common.annotation.KeepName
import hu.spar.mobile.R
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.TokenExchangeError
import plus.spar.si.api.auth.UserCardResponse
import plus.spar.si.api.event.SignOutEvent
import plus.spar.si.ui.DataLoaderFragment
import plus.spar.si.ui.controls.DebouncedClickListener

@KeepName
class ExchangeTokenFragment : DataLoaderFragment<TokenExchangeLoader>(), DataView<UserCardResponse> {

    /**
     * Non-null only between createContentView and onDestroyView; requireBinding throws if the view
     * callbacks run outside that window.
     */
    private var binding: ExchangeTokenBinding? = null
    private fun requireBinding(): ExchangeTokenBinding {
        return binding!!
    }

    /**
     * Counts showError calls for this fragment instance; the shown code never resets it.
     */
    private var retryCount = 0

    override fun showErrorToast(exception: Throwable?) {
        super.showErrorToast(exception)
    }

    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        // Chooses both the message text and the analytics event below; any other exception type
        // counts as the second kind.
        val tokenExchangeError = exception is TokenExchangeError
        requireBinding().apply {
            this.btnRetry.visibility = View.VISIBLE
            this.tvErrorHelp.visibility = View.VISIBLE
            this.ivError.visibility = View.VISIBLE
            this.tvDescription.run {
                visibility = View.VISIBLE
                text = context.getString(if (tokenExchangeError) {
                    R.string.exchange_token_error
                } else {
                    R.string.exchange_token_gigya_error
                }).let {
                    // The suffix tells the two error kinds apart on screen even if both strings
                    // read alike: " (1)" for TokenExchangeError, " (2)" otherwise.
                    it + if (tokenExchangeError) " (1)" else " (2)"
                }
            }
        }
        // Network failures also get the base toast, on top of the inline error.
        if(ErrorMessages.isNetworkError(exception)) {
            showErrorToast(exception)
        }

        // show skip button only from the 5th failed attempt on
        if (++retryCount >= 5) {
            // Since retryCount is never lowered, every error from the fifth onward shows the skip
            // button again after showLoading has hidden it.
            requireBinding().apply {
                this.btnSkip.visibility = View.VISIBLE

            }
        }

        if (tokenExchangeError) {
            AnalyticsDispatcher.getInstance().onTokenExchangeError()
        } else {
            AnalyticsDispatcher.getInstance().onTokenExchangeCdcError()
        }
    }


    override fun showNetworkError(exception: Throwable?) {
        super.showNetworkError(exception)
    }

    override fun createLoader(): TokenExchangeLoader {
        return TokenExchangeLoader(this, this)
    }

    override fun showData(data: UserCardResponse?) {
        // Sets the stored contract timestamp to -1 before moving on to the start screen.
        SettingsManager.setContractLastTimestamp(-1)
        // The activity may already be gone when the loader delivers, so navigation is skipped if
        // it is null.
        activity?.let {
            AppNavigator.openStart(it)
        }
        AnalyticsDispatcher.getInstance().onTokenExchangeSuccess()
    }

    /**
     * Hides every error widget, skip included; showLoading calls this so that a retry clears the
     * previous error state.
     */
    override fun stopRefreshing() {
        requireBinding().apply {
            this.ivError.visibility = View.GONE
            this.btnRetry.visibility = View.GONE
            this.tvDescription.visibility = View.GONE
            this.tvErrorHelp.visibility = View.GONE
            this.btnSkip.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        requireBinding().apply {
            this.loader.visibility = View.GONE
        }
    }

    override fun showLoading() {
        stopRefreshing()

        requireBinding().apply {
            this.loader.visibility = View.VISIBLE
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExchangeTokenBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * When a sign-out event arrives, the error UI is cleared and the user goes to the start
     * screen.
     */
    @Subscribe
    fun onMessageEvent(unusedSignOutEvent: SignOutEvent?) {
        stopRefreshing()
        activity?.let {
            AppNavigator.openStart(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().btnRetry.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(unusedView: View) {
                // Reloads through the same loader, which leads again to showLoading and then
                // showError or showData.
                this@ExchangeTokenFragment.loader.reload(true)
            }
        })
        requireBinding().btnSkip.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(unusedView: View) {
                // Skip signs the user out before opening the start screen, so the start screen
                // sees no signed-in user.
                DataManager.getInstance().signOutUser()
                activity?.let {
                    AppNavigator.openStart(it)
                }
            }
        })
    }

}
