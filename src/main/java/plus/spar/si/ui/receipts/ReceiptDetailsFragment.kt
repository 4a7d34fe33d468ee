/*
 * Shows one receipt: its file is drawn by compose content, and an options menu can favourite,
 * unfavourite, remove, share or send it. The presenter built in createLoader loads a
 * ReceiptDetailsResponse for the receipt id taken from the arguments. showData stores the file in
 * a compose state and reads the favourite flag from the receipts list, then updates the share icon
 * and which menu groups are visible. Favourite, unfavourite and removal results come back through
 * view callbacks, which invalidate the cached receipts and post a RefreshReceiptsEvent. The
 * favourite flag is set in onCreate before super.onCreate runs, and createLoader checks whether it
 * is null.
 */
package plus.spar.si.ui.receipts

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.core.widget.TextViewCompat
import app.analytics2.AnalyticsDispatcher
import app.core.ErrorMessages
import app.core.ReceiptFileManager
import app.core.ViewUtils
import app.receipt.ReceiptDetailsPresenter
import app.receipt.ReceiptDetailsView
import app.ui.binding.ReceitDetailsFragmentBinding as ReceiptDetailsFragmentBinding
import app.ui.theme.SparTheme
import com.google.android.gms.common.annotation.KeepName
import hu.spar.mobile.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import plus.spar.si.ScreenOpener
import plus.spar.si.api.DataManager
import plus.spar.si.api.ReceiptDetailsException
import plus.spar.si.api.ReceiptDetailsListException
import plus.spar.si.api.event.RefreshReceiptsEvent
import plus.spar.si.api.receipt.ReceiptDetailsInput
import plus.spar.si.api.receipt.ReceiptDetailsResponse
import plus.spar.si.ui.DataLoaderFragment
import plus.spar.si.ui.DeepLinkingActivity
import plus.spar.si.ui.dialog.Button

@KeepName
class ReceiptDetailsFragment : DataLoaderFragment<ReceiptDetailsPresenter>(), ReceiptDetailsView {

    /**
     * Set in createContentView and cleared in onDestroyView; requireBinding fails outside that
     * span.
     */
    private var binding: ReceiptDetailsFragmentBinding? = null

    /**
     * Menu given to onCreateMenuItems; while it is null, updateMenuGroups changes no visibility.
     */
    private var menu: Menu? = null

    /**
     * Used to indicate, whether favourite state is enabled or disabled, also used as a flag, whenever data is being
     * loaded for the first time.
     * Favourite state is saved into the savedInstanceState when fragment gets destroyed.
     */
    private var favourite: Boolean? = null
    /**
     * Cached in onCreateMenuItems so the share and favourite items can be restyled when data
     * arrives later; null before the menu exists and after the view is destroyed.
     */
    private var shareItem: MenuItem? = null
    private var favouriteItem: MenuItem? = null

    /** Receipt file shown by the compose content and needed for sharing */
    private val fileState = mutableStateOf<File?>(null)

    /** Receipt id parsed from fragment arguments */
    private val receiptId: String by lazy {
        // Throws IllegalArgumentException on first access if there are no arguments or they hold
        // no id.
        arguments?.getString(ARG_ID) ?: throw IllegalArgumentException("Receipt Id can't be null!!!")
    }

    /** Indicates whether presenter is doing refreshing */
    private var refreshing = false

    /** Indicates whether the any error occurred */
    private var hasError = false

    /**
     * Groups toggled together by updateMenuGroups; only grp_favourite also depends on the
     * favourite state.
     */
    private val groupIds = listOf(R.id.grp_favourite, R.id.grp2, R.id.grp3, R.id.grp4)

    /**
     * Share is enabled only while a receipt file is held, and the icon tint switches between the
     * enabled and disabled colours to match.
     */
    private fun updateShareIcon() {
        shareItem?.let {
            val isEnabled = fileState.value != null
            it.isEnabled = isEnabled
            it.icon?.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    if (isEnabled) R.color.receipt_menu_color else R.color.receipt_menu_color_disabled,
                ),
            )
        }
    }

    /**
     * Non-null assertion, valid only between createContentView and onDestroyView.
     */
    private fun requireBinding(): ReceiptDetailsFragmentBinding {
        return binding!!
    }

    /**
     * Check for error state and show error toast
     *
     * @param exception error to check against
     */
    private fun handleReceiptsError(exception: Throwable?) {
        // Only ReceiptDetailsListException is handled; null or any other type is ignored. An error
        // classified as a network error is shown as a toast, any other goes to showNetworkError.
        if (exception != null && exception is ReceiptDetailsListException) {
            if (ErrorMessages.isNetworkError(exception.error)) {
                showErrorToast(exception.error)
            } else {
                showNetworkError(exception.error)
            }
        }
    }

    /**
     * Clears cached receipts in DataManager and posts a RefreshReceiptsEvent on the default
     * EventBus for any subscribers.
     */
    private fun invalidateAndNotify() {
        DataManager.getInstance().invalidateReceipts()
        EventBus.getDefault().post(RefreshReceiptsEvent())
    }

    /**
     * While favourite is null the item is left as it is; true shows the red icon with the remove
     * title, false the plain icon with the add title.
     */
    private fun updateFavouriteMenu() {
        if (favourite != null) {
            favouriteItem?.setIcon(if (favourite == true) R.drawable.ic_menu_favourite_red else R.drawable.ic_menu_favourite)
            favouriteItem?.setTitle(if (favourite == true) R.string.receipt_details_menu_remove_favourite else R.string.receipt_details_menu_favourite)
        }
    }

    /**
     * Non-network errors are wrapped in ReceiptDetailsException before going to the base class;
     * network errors pass unchanged.
     */
    override fun showError(exception: Throwable?, enableRefresh: Boolean) {
        val isNetworkError = ErrorMessages.isNetworkError(exception)
        val ex = if (!isNetworkError) ReceiptDetailsException(exception) else exception
        // Read before super.showError so the check below can tell whether the error view was
        // created by this call.
        val isEmpty = errorView == null
        super.showError(ex, enableRefresh)
        // Modification of error screen, only if it did not exist before the showError was called.
        if (isEmpty && errorView != null) {
            getContext()?.let { context ->
                errorImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_receipt_gray,
                    ),
                )
                // Icon size comes from dimension resources; requestLayout applies the changed
                // layout params.
                errorImage.layoutParams.height =
                    context.resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_height)
                errorImage.layoutParams.width =
                    context.resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_width)
                errorImage.requestLayout()
                errorDescription.setTextColor(ContextCompat.getColor(context, R.color.spar_light_dark_gray))
                errorDescription.setTextSize(14f)
                TextViewCompat.setLineHeight(
                    errorDescription,
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_message_line_height),
                )
                // One side margin is shared by the title and the description.
                val errorSideMargin =
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_side_margin)
                ViewUtils.setMargins(
                    errorImage,
                    0,
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_image_top_margin),
                    0,
                    0,
                )
                ViewUtils.setMargins(
                    errorTitle,
                    errorSideMargin,
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_title_top_margin),
                    errorSideMargin,
                    0,
                )
                ViewUtils.setMargins(
                    errorDescription,
                    errorSideMargin,
                    resources.getDimensionPixelSize(R.dimen.ic_receipt_details_error_message_top_margin),
                    errorSideMargin,
                    0,
                )
            }
        }
        // The flag makes onCreateMenuItems show the groups even when no file is held.
        hasError = true
        // Passing false makes the groups visible (the favourite group only if its state is known),
        // so the menu stays shown on the error screen.
        updateMenuGroups(false)
    }

    override fun createLoader(): ReceiptDetailsPresenter {
        // Reading receiptId here throws if the id argument is missing.
        return ReceiptDetailsPresenter(this, this, ReceiptDetailsInput(receiptId, favourite == null))
    }

    /**
     * Called after favouriting succeeds: stores the new state, clears the swipe-refresh indicator,
     * invalidates caches, reloads and restyles the favourite item.
     */
    override fun onFavourited() {
        favourite = true
        setLoading(false)
        invalidateAndNotify()
        // The receipts list this screen holds is stale now: it is loaded anew, so the state stays when the screen shows again.
        loader.loadInputAndRefresh(ReceiptDetailsInput(receiptId, true), true)
        updateFavouriteMenu()
    }

    /**
     * Same steps as onFavourited, with favourite set to false.
     */
    override fun onUnfavourited() {
        favourite = false
        setLoading(false)
        invalidateAndNotify()
        // The receipts list this screen holds is stale now: it is loaded anew, so the state stays when the screen shows again.
        loader.loadInputAndRefresh(ReceiptDetailsInput(receiptId, true), true)
        updateFavouriteMenu()
    }

    /**
     * With null data the previous file is kept and the share icon and menu are updated from it.
     */
    override fun showData(data: ReceiptDetailsResponse?) {
        hasError = false
        if (data != null) {
            fileState.value = data.file
            // Taken from the list entry whose bonId equals receiptId; if the list is missing or
            // has no match, favourite becomes null and the favourite group is hidden.
            favourite = data.receiptsResponse?.receiptsList?.firstOrNull {
                it.bonId == receiptId
            }?.isFavorite

            handleReceiptsError(data.receiptsError)
        }
        updateShareIcon()
        // Groups are hidden while no file is held, for example when the response has no file.
        updateMenuGroups(fileState.value == null)
    }

    /**
     * refreshing is set by setLoading(true), so a running favourite, unfavourite or remove request
     * keeps the indicator on.
     */
    override fun stopRefreshing() {
        // Do not stop, if we are refreshing
        if (!refreshing) {
            super.stopRefreshing()
        }
    }

    override fun getMenuResId(): Int {
        return R.menu.fragment_receipt_details
    }

    /**
     * After removal succeeds: clears loading, deletes the local receipt file, invalidates caches
     * and leaves the screen through a back press.
     */
    override fun onRemoved() {
        setLoading(false)
        val context = requireContext()
        ReceiptFileManager.purgeReceipt(context, receiptId)
        invalidateAndNotify()
        activity?.onBackPressed()
    }

    /**
     * Also records refreshing for stopRefreshing; the indicator is only touched when an error view
     * exists.
     */
    override fun setLoading(loading: Boolean) {
        refreshing = loading
        if (errorView != null) {
            errorView.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.error_swipe_refresh_layout)?.isRefreshing = loading
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ReceiptDetailsFragmentBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    /**
     * Result of the removal dialog opened in onOptionsItemSelected; only button id 2, the confirm
     * button created there, removes the receipt.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DIALOG_REQ_CODE) {
            val button = data?.getParcelableExtra<Button>("MessageDialog.resButton")
            if (button != null && button.id == 2) {
                AnalyticsDispatcher.getInstance().onReceiptRemoveClicked()
                loader.removeReceipt(receiptId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation only saved state is read; arguments are used only on first creation. A
        // missing key in either leaves favourite null.
        favourite = if (savedInstanceState == null) {
            if (arguments != null && requireArguments().containsKey(ARG_FAVOURITE)) {
                arguments?.getBoolean(ARG_FAVOURITE)
            } else {
                null
            }
        } else {
            if (savedInstanceState.containsKey(STATE_FAVOURITE)) {
                savedInstanceState.getBoolean(STATE_FAVOURITE)
            } else {
                null
            }
        }
        if (favourite == null) {
            // State is empty, invalidating data.
            DataManager.getInstance().invalidateReceipts()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        menu = null
        shareItem = null
        favouriteItem = null
        binding = null
    }

    /**
     * A null favourite counts as not favourite, so the item then favourites. Returns true for
     * handled items and false for any other.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favourite -> {
                if (favourite == true) {
                    AnalyticsDispatcher.getInstance().onReceiptUnFavouriteClicked()
                    loader.unfavouriteReceipt(receiptId)
                } else {
                    AnalyticsDispatcher.getInstance().onReceiptFavouriteClicked()
                    loader.favouriteReceipt(receiptId)
                }
                return true
            }

            R.id.action_remove -> {
                // Result arrives in onActivityResult under DIALOG_REQ_CODE; cancel has id 1,
                // confirm id 2.
                ScreenOpener.showMessageDialogForFragment(
                    this,
                    DIALOG_REQ_CODE,
                    R.drawable.ic_dialog_spar,
                    getString(R.string.receipt_details_removal_successful_title),
                    getString(R.string.receipt_details_removal_successful_description),
                    Button(1, getString(R.string.general_cancel), null),
                    Button(2, getString(R.string.receipt_details_removal_successful_btn_yes), null),
                )
                return true
            }

            R.id.action_share -> {
                AnalyticsDispatcher.getInstance().onReceiptShareClicked()
                // Uses the URI ReceiptFileManager gives for receiptId; updateShareIcon enables
                // this item only while a file is held.
                ScreenOpener.shareImage(
                    activity,
                    ReceiptFileManager.getReceiptUri(requireContext(), receiptId),
                    null,
                    receiptId,
                )
                return true
            }

            R.id.action_send -> {
                AnalyticsDispatcher.getInstance().onReceiptSendClicked()
                // Opens the feedback chat through a deep link built from receiptId.
                ScreenOpener.openDeepLink(activity, DeepLinkingActivity.buildFeedbackChatReceiptLink(receiptId))
                return true
            }
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when known, so a restore without the key gives null and takes the
        // invalidate path in onCreate.
        if (favourite != null) {
            outState.putBoolean(STATE_FAVOURITE, favourite!!)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().composeView.apply {
            // Disposes the composition with the view tree lifecycle, in step with the binding
            // being dropped in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SparTheme.SparThemeContent {
                    // fileState.value is read inside the composition, so setting it in showData
                    // recomposes with the new file.
                    showReceiptDetails(this@ReceiptDetailsFragment, fileState.value)
                }
            }
        }
    }

    /**
     * setOptionalIconsVisible is a restricted MenuBuilder API, hence the lint suppression; it is
     * applied only when the menu is a MenuBuilder.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateMenuItems(menu: Menu) {
        this.menu = menu
        MenuCompat.setGroupDividerEnabled(menu, true)
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        shareItem = menu.findItem(R.id.action_share)
        favouriteItem = menu.findItem(R.id.action_favourite)
        updateShareIcon()
        // Groups are hidden only while there is no error and no file yet, that is while the first
        // load is pending.
        updateMenuGroups(!hasError && fileState.value == null)
    }

    /**
     * true hides every group; false shows them, the favourite group only when its state is known;
     * the favourite item is then restyled.
     */
    private fun updateMenuGroups(hidden: Boolean) {
        menu?.let {
            groupIds.forEach { id ->
                // The favourite group is only shown once the favourite state is known.
                val isVisible = if (id == R.id.grp_favourite) {
                    favourite != null && !hidden
                } else {
                    !hidden
                }
                it.setGroupVisible(id, isVisible)
            }
        }
        updateFavouriteMenu()
    }

    companion object {

        /**
         * Ties the removal dialog to its result in onActivityResult.
         */
        private const val DIALOG_REQ_CODE = 2400

        /**
         * Argument keys: the id is required, the favourite flag is optional.
         */
        private const val ARG_ID = "ReceiptDetailsFragment.id"
        private const val ARG_FAVOURITE = "ReceiptDetailsFragment.favourite"

        /**
         * Saved state key, written only when the favourite state is known.
         */
        private const val STATE_FAVOURITE = "ReceiptDetailsState.favourite"
    }
}
