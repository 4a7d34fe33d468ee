/*
 * Tracks activatable coupon states that were changed locally and runs the activate and deactivate
 * server calls through DataManager, reporting progress to an ActivatableCouponsInterface listener.
 * Each direct request first marks the coupon as loading in modifiedStates and sends OTHER. When
 * the callback arrives, it stores the final state, persists the map through SettingsManager on
 * success, and sends SUCCESS or ERROR. Exclusive coupons allow only one active coupon at a time,
 * so activateExclusiveCoupon finds the active one and either asks the user through a dialog or,
 * when forced, deactivates the old coupon and then activates the new one. The dialog answer comes
 * back through onActivityResult, which retries with force = true.
 */
package plus.spar.si.api.myspar.activatable

import app.analytics2.AnalyticsDispatcher
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import androidx.fragment.app.Fragment
import app.core.ErrorMessages
import app.core.ViewUtils
import hu.spar.mobile.R
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import plus.spar.si.AppLogger
import plus.spar.si.ScreenOpener
import plus.spar.si.api.ApiRequestException
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.catalog.CatalogItem
import plus.spar.si.api.catalog.CouponStateType
import plus.spar.si.api.catalog.CouponSubtype
import plus.spar.si.api.shoppinglist.ShoppingList
import plus.spar.si.api.shoppinglist.ShoppingListItem
import plus.spar.si.api.shoppinglist.SyncShoppingListManager
import plus.spar.si.ui.catalog.CatalogCouponItem
import plus.spar.si.ui.dialog.Button
import plus.spar.si.ui.main.MainActivity
import plus.spar.si.ui.utils.ActivateCouponException
import plus.spar.si.ui.utils.DeactivateCouponException
import plus.spar.si.ui.utils.FormatUtils
import plus.spar.si.ui.utils.FormatUtils.DateRangeStatus.VALID
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

/** Manages activation and deactivation of activatable coupons. */
object ActivatableCouponsManager {

    /**
     * Id of the confirming button in every dialog built here; onActivityResult acts only when the
     * returned button carries this id.
     */
    private const val DIALOG_BUTTON_CONFIRM = 1

    /** Coupon states changed locally, keyed by promo number. */
    private var modifiedStates = ConcurrentHashMap<String, ActivatableCouponData>()

    /** Promo number of the currently activated exclusive coupon. */
    private var subtype2ActivatedId: String? = null

    /** Indicates whether subType2 activatable coupon is in progress. */
    private val isSubtype2RequestInProgress = AtomicBoolean(false)

    /**
     * Holds only the most recently started request; each callback sets it back to null and
     * resetLoading cancels it.
     */
    private var currentTaskRunner: TaskRunner<Void>? = null

    /** For easy access when checking if coupon can be added to SL */
    private var allCoupons = listOf<CatalogItem>()


    /**
     * Request code handed to listener.showDialogError: 2301 when ErrorMessages classes the error
     * as an activation failure, otherwise 1001.
     */
    private fun getErrorCode(error: Throwable): Int = when (ErrorMessages.isActivationFailed(error)) {
        true -> 2301
        false -> 1001
    }

    /**
     * Network errors are passed on unchanged; every other failure is replaced by the given
     * coupon-specific exception, which carries the server request id.
     */
    private fun getException(exception: Throwable, customException: Throwable): Throwable = when (ErrorMessages.isNetworkError(exception)) {
        true -> exception
        false -> customException
    }

    /**
     * Linear scan of the adapter's added items that compares CatalogCouponItem.inactiveValue with
     * the promo number; returns the first matching index, or -1 when none matches.
     */
    private fun getItemPosition(adapter: RecyclerViewAdapter, promoNumber: String): Int {
        for (i in 0 until adapter.addedItemsCount) {
            val removeObject = adapter.getItem(i)
            if (removeObject is CatalogCouponItem && promoNumber == removeObject.inactiveValue) {
                return i
            }
        }
        return -1
    }

    /**
     * Deletes only the first shopping-list item whose promotion has this promo number. The inner
     * break stops at that item, and the outer break stops once a list has yielded it. Runs after a
     * successful deactivation.
     */
    private fun removeDeactivatedCouponFromSl(promoNumber: String) {
        var slToDeleteItem: ShoppingList? = null
        var itemToDelete: ShoppingListItem? = null

        for (sl in SyncShoppingListManager.getInstance().getShoppingListsCache(true).shoppingLists) {
            for (item in sl.items) if (item.promotion?.promoNumber == promoNumber) {
                itemToDelete = item
                break
            }

            if (itemToDelete != null) {
                slToDeleteItem = sl
                break
            }
        }

        if (slToDeleteItem != null && itemToDelete != null) {
            SyncShoppingListManager.getInstance().deleteShoppingListItem(slToDeleteItem.id, itemToDelete)
        }
    }

    /**
     * With isChainRequest = true, the date check, the loading mark and the OTHER notice are
     * skipped because the chaining caller has already handled them. Only success persists the map;
     * failure changes it in memory only.
     */
    fun activateCoupon(
        subtype: CouponSubtype,
        promoNumber: String,
        isChainRequest: Boolean = false,
        dateRangeStatus: FormatUtils.DateRangeStatus,
        listener: ActivatableCouponsInterface
    ) {
        if (isChainRequest.not()) {
            if (dateRangeStatus != VALID) {
                listener.showActivableCouponDateRangeNotValidDialog()
                return
            }

            // The loading entry keeps state NotActivated, so the coupon still counts as not
            // activated until the server answers.
            modifiedStates[promoNumber] = ActivatableCouponData(subtype, true, CouponStateType.NotActivated)
            listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.OTHER)
        }

        currentTaskRunner = DataManager.getInstance().activateCoupon(promoNumber, object : TaskListener<Void> {
            override fun onSuccess(result: Result<Void>) {
                currentTaskRunner = null
                modifiedStates[promoNumber] = ActivatableCouponData(subtype, false, CouponStateType.Activated)

                // The whole map is written, so onApplicationCreate can restore every local state
                // after a restart.
                SettingsManager.setActivatableCouponsStates(modifiedStates)

                listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.SUCCESS)
                AnalyticsDispatcher.getInstance().onCouponActivated(promoNumber)
            }

            override fun onFailed(error: Throwable) {
                currentTaskRunner = null

                // The request id comes only from an ApiRequestException response; for any other
                // error it is null.
                val reqId = if (error is ApiRequestException) error.response?.reqIdString else null

                modifiedStates[promoNumber] = ActivatableCouponData(subtype, false, CouponStateType.NotActivated)

                // showDialogError comes before the ERROR update; the exclusive-flow wrappers clear
                // their flag on showDialogError.
                listener.showDialogError(getException(error, ActivateCouponException(reqId)), getErrorCode(error))
                listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.ERROR)

                AppLogger.logInfo("ActivatableCouponsManager --- activateCoupon - isChainRequest: $isChainRequest: $error")
            }
        })
    }

    /**
     * Activates a coupon of subtype ActivatableExclusivelyCoupon while keeping at most one such
     * coupon active. Without force, an already active exclusive coupon only triggers
     * showExclusiveCouponErrorDialog. With force, the old coupon is deactivated first.
     */
    fun activateExclusiveCoupon(
        promoNumber: String,
        force: Boolean = false,
        dateRangeStatus: FormatUtils.DateRangeStatus,
        listener: ActivatableCouponsInterface
    ) {

        // The flag is set before the date check, so each early return below must clear it again.
        if (isSubtype2RequestInProgress.get()) {
            return
        }
        isSubtype2RequestInProgress.set(true)

        if (dateRangeStatus != VALID) {
            listener.showActivableCouponDateRangeNotValidDialog()
            isSubtype2RequestInProgress.set(false)
            return
        }

        val subType = CouponSubtype.ActivatableExclusivelyCoupon

        // Finds the exclusive coupon that is active now. For example, with subtype2ActivatedId "A"
        // and map {"A": exclusive, NotActivated}, no exclusive entry is Activated and A is marked
        // NotActivated, so the result is null and the new coupon activates directly. With map
        // {"B": exclusive, Activated}, the result is "B".
        val activeSubtype2Id = if (modifiedStates.isEmpty()) {
            subtype2ActivatedId
        } else {
            when {
                // no locally modified exclusive coupon, use the known activated one
                !modifiedStates.any {
                    it.value.subtype == subType
                } -> subtype2ActivatedId

                else -> {
                    modifiedStates.firstNotNullOfOrNull { // first activated exclusive coupon in the map
                        if (it.value.subtype == subType && it.value.stateType == CouponStateType.Activated) it.key else null
                    } ?: if (subtype2ActivatedId.isNullOrBlank()) {
                        subtype2ActivatedId
                    } else {
                        when (modifiedStates[subtype2ActivatedId]?.stateType == CouponStateType.NotActivated) {
                            true -> null
                            false -> subtype2ActivatedId
                        }
                    }
                }
            }
        }

        // Forced path: the new coupon is marked loading, the old one is deactivated as a chained
        // request, and activation starts only after that deactivation reports SUCCESS.
        if (force) when {
            !activeSubtype2Id.isNullOrBlank() -> {
                // Because the deactivation below is chained, deactivateCoupon does not mark the
                // old coupon as loading; only the new coupon shows progress.
                modifiedStates[promoNumber] = ActivatableCouponData(subType, true, CouponStateType.NotActivated)
                listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.OTHER)

                deactivateCoupon(
                    subtype = subType,
                    promoNumber = activeSubtype2Id.orEmpty(),
                    isChainRequest = true,
                    dateRangeStatus = dateRangeStatus,
                    listener = object : ActivatableCouponsInterface {
                        override fun activatableCouponUpdated(activeCouponId: String, status: ActivableUpdatedStatus) {
                            // If deactivation fails, the new coupon's loading mark is cleared and
                            // the caller gets ERROR for the new promo number. The chained
                            // deactivateCoupon leaves the old coupon's entry untouched.
                            if (status == ActivableUpdatedStatus.ERROR) {
                                modifiedStates[promoNumber] = ActivatableCouponData(subType, false, CouponStateType.NotActivated)
                                isSubtype2RequestInProgress.set(false)

                                listener.activatableCouponUpdated(promoNumber, status)
                            } else if (status == ActivableUpdatedStatus.SUCCESS) {
                                // Chained activation: dateRangeStatus is passed along, but
                                // activateCoupon does not check it again and does not send OTHER.
                                activateCoupon(
                                    subtype = subType,
                                    promoNumber = promoNumber,
                                    isChainRequest = true,
                                    dateRangeStatus = dateRangeStatus,
                                    listener = object : ActivatableCouponsInterface {
                                        // This promoNumber parameter is the newly activated
                                        // coupon's number, and activeCouponId is the deactivated
                                        // one's. The caller therefore receives the same status for
                                        // both coupons.
                                        override fun activatableCouponUpdated(promoNumber: String, status: ActivableUpdatedStatus) {
                                            isSubtype2RequestInProgress.set(false)

                                            listener.activatableCouponUpdated(activeCouponId, status)
                                            listener.activatableCouponUpdated(promoNumber, status)
                                        }

                                        override fun showExclusiveCouponErrorDialog(promoNumber: String) {
                                            listener.showExclusiveCouponErrorDialog(promoNumber)
                                        }

                                        override fun showActivableCouponDateRangeNotValidDialog() {
                                            listener.showActivableCouponDateRangeNotValidDialog()
                                        }

                                        override fun showDialogError(exception: Throwable?, reqCode: Int) {
                                            isSubtype2RequestInProgress.set(false)
                                            listener.showDialogError(exception, reqCode)
                                        }
                                    })
                            }
                        }

                        override fun showExclusiveCouponErrorDialog(promoNumber: String) {
                            listener.showExclusiveCouponErrorDialog(promoNumber)
                        }

                        override fun showActivableCouponDateRangeNotValidDialog() {
                            listener.showActivableCouponDateRangeNotValidDialog()
                        }

                        override fun showDialogError(exception: Throwable?, reqCode: Int) {
                            isSubtype2RequestInProgress.set(false)
                            listener.showDialogError(exception, reqCode)
                        }
                    }
                )
            }
            else -> {
                // Force was requested but there is no active exclusive coupon to replace, so a
                // generic error with request code 0 is shown.
                listener.showDialogError(Exception(), 0)

                AppLogger.logDebug("ActivatableCouponsManager --- force activateExclusiveCoupon - empty activeCouponId with promoNum: $promoNumber")
                isSubtype2RequestInProgress.set(false)
            }
        } else when {
            // we skip activation and show dialog to confirm deactivation
            !activeSubtype2Id.isNullOrBlank() -> {
                // Nothing changes here. openExclusiveCouponErrorDialog can store this promo number
                // in its confirm button, so onActivityResult can retry with force = true.
                listener.showExclusiveCouponErrorDialog(promoNumber)
                isSubtype2RequestInProgress.set(false)
            }
            else -> activateCoupon(
                subtype = subType,
                promoNumber = promoNumber,
                isChainRequest = false,
                dateRangeStatus = dateRangeStatus,
                listener = object : ActivatableCouponsInterface {
                    override fun activatableCouponUpdated(promoNumber: String, status: ActivableUpdatedStatus) {
                        // OTHER is only the loading notice sent by activateCoupon, so the flag
                        // stays set until SUCCESS or ERROR arrives.
                        if (status != ActivableUpdatedStatus.OTHER) {
                            isSubtype2RequestInProgress.set(false)
                        }
                        listener.activatableCouponUpdated(promoNumber, status)
                    }

                    override fun showExclusiveCouponErrorDialog(promoNumber: String) {
                        listener.showExclusiveCouponErrorDialog(promoNumber)
                    }

                    override fun showActivableCouponDateRangeNotValidDialog() {
                        listener.showActivableCouponDateRangeNotValidDialog()
                    }

                    override fun showDialogError(exception: Throwable?, reqCode: Int) {
                        isSubtype2RequestInProgress.set(false)
                        listener.showDialogError(exception, reqCode)
                    }
                })
        }
    }

    /** Checks if coupon can be added to SL. Returns true if coupon can be added to SL. Displays the relevant DialogFragment if it can't. */
    fun canBeAddedToSlElseShowDialog(fragment: Fragment, promoNumber: String): Boolean {
        // A coupon not found in allCoupons counts as not activated, and a coupon still loading is
        // refused even if it is activated. The dialog text depends on whether the user has a
        // SuperShop card.
        val loading = isLoading(promoNumber)
        val coupon = allCoupons.find { it.promoNumber == promoNumber }
        val activated = coupon?.stateType == CouponStateType.Activated

        if (!loading && activated) {
            return true
        }

        ScreenOpener.showMessageDialogNoIcon(fragment, 0, fragment.getString(
            when (DataManager.getInstance().isUserWithSuperShopCard()) {
                true -> R.string.cant_add_not_activated
                false -> R.string.activatable_dialog_ssc_not_added

            }
        ), null, null, Button(DIALOG_BUTTON_CONFIRM, fragment.getString(R.string.general_ok), null))

        return false
    }

    /**
     * Also empties the persisted states and forgets the catalog data, unlike clearModifiedStates,
     * which resets only the states.
     */
    fun clear() {
        clearModifiedStates()

        subtype2ActivatedId = null
        allCoupons = listOf()
    }

    fun clearModifiedStates() {
        modifiedStates.clear()
        // Persists the now-empty map so that a later onApplicationCreate does not bring the old
        // states back.
        SettingsManager.setActivatableCouponsStates(modifiedStates)
    }

    /**
     * Mirror of activateCoupon: the loading entry keeps state Activated. After a successful
     * deactivation, the coupon is also removed from the shopping lists after the listener has been
     * notified.
     */
    fun deactivateCoupon(
        subtype: CouponSubtype,
        promoNumber: String,
        isChainRequest: Boolean = false,
        dateRangeStatus: FormatUtils.DateRangeStatus,
        listener: ActivatableCouponsInterface
    ) {
        if (isChainRequest.not()) {
            if (dateRangeStatus != VALID) {
                listener.showActivableCouponDateRangeNotValidDialog()
                return
            }

            modifiedStates[promoNumber] = ActivatableCouponData(subtype, true, CouponStateType.Activated)
            listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.OTHER)
        }

        currentTaskRunner = DataManager.getInstance().deactivateCoupon(promoNumber, object : TaskListener<Void> {
            override fun onSuccess(result: Result<Void>) {
                currentTaskRunner = null

                modifiedStates[promoNumber] = ActivatableCouponData(subtype, false, CouponStateType.NotActivated)

                SettingsManager.setActivatableCouponsStates(modifiedStates)

                listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.SUCCESS)

                removeDeactivatedCouponFromSl(promoNumber)
                AnalyticsDispatcher.getInstance().onCouponDeactivated(promoNumber)

            }

            override fun onFailed(error: Throwable) {
                currentTaskRunner = null

                // Only direct requests restore the Activated state. A chained call leaves the
                // entry as it was, because activateExclusiveCoupon never marked the old coupon as
                // loading.
                if (isChainRequest.not()) {
                    modifiedStates[promoNumber] = ActivatableCouponData(subtype, false, CouponStateType.Activated)
                }

                val reqId = if (error is ApiRequestException) error.response?.reqIdString else null

                listener.showDialogError(getException(error, DeactivateCouponException(reqId)), getErrorCode(error))
                listener.activatableCouponUpdated(promoNumber, ActivableUpdatedStatus.ERROR)

                AppLogger.logInfo("ActivatableCouponsManager --- deactivateCoupon - isChainRequest: $isChainRequest: $error")

            }
        })
    }

    /** Returns the coupon with the given promo number, or null. */
    fun findCoupon(promoNumber: String, coupons: List<CatalogItem>): CatalogItem? = coupons.find { it.promoNumber == promoNumber }

    /**
     * Overwrites the given item's state with the locally stored one, so the caller receives the
     * same instance changed in place. Items without an entry come back unchanged, with loading
     * false.
     */
    fun getUpdatedItemPair(catalogItem: CatalogItem): Pair<CatalogItem, Boolean> {
        var isLoading = false
        // if modifiedSates has this promoNumber it means it was changed
        modifiedStates[catalogItem.promoNumber]?.let {
            isLoading = it.isLoading
            catalogItem.setState(it.stateType.value)
        }

        return Pair(catalogItem, isLoading)
    }

    fun isLoading(promoNumber: String): Boolean {
        // Promo numbers that were never changed locally count as not loading.
        return modifiedStates[promoNumber]?.isLoading ?: false
    }

    /**
     * Returns true only when an adapter is given and the coupon's row was found and refreshed.
     */
    fun notifyItemChanged(adapter: RecyclerViewAdapter?, promoNumber: String): Boolean {
        if (adapter == null) {
            return false
        }

        val position = getItemPosition(adapter, promoNumber)
        return when {
            position != -1 && position < adapter.addedItemsCount -> {
                adapter.notifyItemChanged(position)
                true
            }
            else -> false
        }
    }

    /**
     * Handles only RESULT_OK with data. Request 2300 comes from openExclusiveCouponErrorDialog; on
     * confirm it retries exclusive activation with force = true, using the promo number stored in
     * the button extras. It passes VALID, so the date check is not repeated. Request 2304 comes
     * from showCantDeactivateOnSlDialog; on confirm it calls selectMySparWithPop when the activity
     * is MainActivity.
     */
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?, listener: ActivatableCouponsInterface?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val rButton: Button? = data.getParcelableExtra("MessageDialog.resButton")

        if (requestCode == 2300 && listener != null) {
            if (rButton == null || rButton.id != DIALOG_BUTTON_CONFIRM) return
            rButton.extras?.getString("MessageDialog.buttonPosExtra", null)?.let {
                activateExclusiveCoupon(
                    promoNumber = it,
                    force = true,
                    dateRangeStatus = VALID,
                    listener = listener
                )
            }

        } else if (requestCode == 2304 && rButton?.id == DIALOG_BUTTON_CONFIRM && activity is MainActivity) {
            activity.selectMySparWithPop()
        }
    }

    /**
     * Replaces the in-memory map with the persisted one, so any changes made before this call are
     * discarded.
     */
    fun onApplicationCreate() {
        // load saved activatable states on application creation
        modifiedStates = SettingsManager.getActivatableCouponsStates()
    }

    fun openActivableCouponDateRangeNotValidDialog(fragment: Fragment) {
        // An invalid date range is reported with a toast through ViewUtils rather than with a
        // dialog.
        ViewUtils.showCouponToast(fragment.context, true)
    }

    /**
     * Shown when another exclusive coupon is already active. The confirm button carries the new
     * promo number under the extra key that onActivityResult reads for request 2300.
     */
    fun openExclusiveCouponErrorDialog(fragment: Fragment, promoNumber: String) {
        ScreenOpener.showMessageDialogNoIcon(fragment,
            2300,
            fragment.getString(R.string.already_active_coupon_error),
            null,
            Button(0, fragment.getString(R.string.general_cancel), null),
            Button(DIALOG_BUTTON_CONFIRM, fragment.getString(R.string.already_active_coupon_activate_button),
                Bundle().apply {
                    putString("MessageDialog.buttonPosExtra", promoNumber)
                }))
    }

    fun resetLoading(promoNumber: String) {
        // Cancels whichever request started most recently, even one for a different promo number.
        currentTaskRunner?.cancel(true)

        val currentState = modifiedStates[promoNumber]

        if (currentState != null && currentState.isLoading) {
            // Only the loading mark is cleared; the stored state stays, so a coupon reset during
            // activation remains NotActivated in the map.
            modifiedStates[promoNumber] = ActivatableCouponData(currentState.subtype, false, currentState.stateType)
        }

        // Cleared unconditionally, which also ends any exclusive activation that was in progress.
        isSubtype2RequestInProgress.set(false)
    }

    fun setCoupons(coupons: List<CatalogItem>) {
        allCoupons = coupons
    }

    /**
     * Takes the first activated exclusive coupon in the list, or null when there is none.
     */
    fun setSubtype2ActivatedId(coupons: List<CatalogItem>) {
        val ssc = coupons.find { it.couponSubtype == CouponSubtype.ActivatableExclusivelyCoupon && it.stateType == CouponStateType.Activated }
        subtype2ActivatedId = ssc?.promoNumber
    }

    /**
     * Information dialog with request code 0 and a single OK button, so onActivityResult takes no
     * action on it.
     */
    fun showCantAddToSharedSlDialog(fragment: Fragment) {
        ScreenOpener.showMessageDialogNoIcon(
            fragment, 0, fragment.getString(R.string.cant_add_activatable_to_shared), null, null,
            Button(DIALOG_BUTTON_CONFIRM, fragment.getString(R.string.general_ok), null)
        )
    }

    /**
     * Uses request code 2304, and "Yes" is the confirming button, which onActivityResult turns
     * into selectMySparWithPop.
     */
    fun showCantDeactivateOnSlDialog(fragment: Fragment) {
        ScreenOpener.showMessageDialogNoIcon(
            fragment, 2304,
            fragment.getString(R.string.cant_deactivate_coupon_on_sl),
            null,
            Button(0, fragment.getString(R.string.general_no), null),
            Button(DIALOG_BUTTON_CONFIRM, fragment.getString(R.string.general_yes), null))
    }

    /**
     * Information dialog with request code 0 and a single OK button, with no follow-up action in
     * onActivityResult.
     */
    fun showCantShareSlDialog(fragment: Fragment) {
        ScreenOpener.showMessageDialogNoIcon(
            fragment, 0, fragment.getString(R.string.cant_share_sl_with_active_coupon), null, null,
            Button(DIALOG_BUTTON_CONFIRM, fragment.getString(R.string.general_ok), null)
        )
    }
}
