/*
 * Keeps the device's gift card list in step with the server for both guests and signed-in users.
 * Cards are added or flagged as deleted in offlineGiftCards, persisted through SettingsManager and
 * announced on EventBus, and then server work is posted to main-looper handlers. Created cards go
 * through addGiftCards, deleted ones through deleteGiftCard, and guest card info through
 * postGiftCardInfo. Server replies are merged by updateCards or updateGuestCards: pin and barcode
 * are decrypted, local flags are carried over, cards with errors are dropped, and the merged
 * Vector replaces the list. onApplicationCreate must run first to load saved cards, and sign-in
 * and sign-out events reset the state.
 */
package plus.spar.si.api.myspar.giftcard

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics2.AnalyticsDispatcher
import app.core.CryptoUtils
import app.core.NetworkChecker
import hu.spar.mobile.R
import java.util.Date
import java.util.Vector
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.SparApplication
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.event.AddGiftCardResponseUpdatedEvent
import plus.spar.si.api.event.GiftCardAddedEvent
import plus.spar.si.api.event.GiftCardDeletedEvent
import plus.spar.si.api.event.GiftCardErrorEvent
import plus.spar.si.api.event.GiftCardLoadingEvent
import plus.spar.si.api.event.GiftCardUpdatedEvent
import plus.spar.si.api.event.PostGiftCardResponseUpdatedEvent
import plus.spar.si.api.event.SignInEvent
import plus.spar.si.api.event.SignOutEvent
import plus.spar.si.api.myspar.CardInterface
import si.garratia.inuit.android.log.Logger
import plus.spar.si.ui.utils.CustomGiftCardError
import plus.spar.si.ui.utils.GiftCardError
import si.garratia.inuit.android.dataloader.DataListener
import si.garratia.inuit.android.serverapi.NoNetworkException
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener

object SyncGiftCardsManager {

    /**
     * Time of the last successful guest info sync. It is set in syncGuest's onSuccess, and zero
     * forces the next updateGiftCardsInfo to go to the server.
     */
    private var infoLastSynced = 0L

    /**
     * 30 000 ms window during which updateGiftCardsInfo returns the cached list instead of
     * syncing.
     */
    private val MAX_CACHE_TIME_MS = TimeUnit.SECONDS.toMillis(30)

    /**
     * True from the start of syncUserAdd_run until either callback. Every assignment posts a
     * GiftCardLoadingEvent, and syncUserAdd does nothing while it is true.
     */
    var addSyncInProgress: Boolean = false
        internal set(value) {
            field = value
            EventBus.getDefault().post(GiftCardLoadingEvent(value))
        }

    /**
     * Number of delete requests still outstanding. It goes up once per request and down in either
     * callback, and the loading event reports true whenever the count is nonzero.
     */
    var deleteSyncInProgress: Int = 0
        @Synchronized get
        @Synchronized internal set(value) {
            field = value
            EventBus.getDefault().post(GiftCardLoadingEvent(value != 0))
        }

    /**
     * While true, syncGuest only queues its listener, and that listener is answered when the
     * running sync finishes.
     */
    private var infoSyncInProgress = false

    /**
     * Reused buffer that getExposedGiftCards refills on each call, so earlier callers see its
     * contents change.
     */
    private val exposedGiftCards = arrayListOf<GiftCard>()

    /**
     * Built once on first use; the resource string serves as both the serial number and the QR
     * barcode value.
     */
    val defaultGiftCard: GiftCard by lazy {
        val value = SparApplication.getInstance().getString(R.string.my_spar_guest_qr_code)
        val barcode = Barcode(value, BarcodeType.QR_CODE)
        GiftCard(value, barcode = barcode).apply {
            showOverlay = true
        }
    }

    private val dataManager: DataManager = DataManager.getInstance()

    /**
     * Master list of local cards, including ones flagged created or deleted. updateCards and
     * updateGuestCards replace it as a whole.
     */
    private var offlineGiftCards: Vector<GiftCard> = Vector()

    /**
     * Every listener waiting on the current guest sync; all of them get the same result, and then
     * the list is cleared.
     */
    private val infoListeners = ArrayList<DataListener<Vector<GiftCard>, DataLoaderResult<Vector<GiftCard>>>>()

    /**
     * Each sync type has its own handler, so removeCallbacksAndMessages on one drops only that
     * type's pending, not-yet-started run.
     */
    private val syncAddHandler = Handler(Looper.getMainLooper())

    private val syncInfoHandler = Handler(Looper.getMainLooper())

    private val syncDeleteHandler = Handler(Looper.getMainLooper())

    /**
     * Registers the object for the sign-in and sign-out subscribers; this runs on first access to
     * the object.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * True when at least one card is not blocked. An empty list gives 0 == 0, so it returns false,
     * and so does a list where all three of three cards are blocked.
     */
    private fun anyValidCard(): Boolean {
        return offlineGiftCards.count { isCardBlocked(it) } != offlineGiftCards.size
    }

    /**
     * For each local card the server has not yet answered, looks for a matching server card that
     * carries an error. Several hits show a generic GiftCardError built from the first card's
     * reqIdString, while a single hit shows that card's server text. Returns the server-side
     * instances so callers can remove them from their merge list.
     */
    private fun checkAndShowGiftCardError(giftCards: List<GiftCard>?, notSyncCards: List<GiftCard>, checkForErrors: Boolean): List<GiftCard> {
        val errorCards = mutableListOf<GiftCard>()

        if (checkForErrors && giftCards != null) {

            for (notSyncCard in notSyncCards) {
                val giftCard = giftCards.find { g -> g.isSame(notSyncCard) && g.error != null }
                giftCard?.let { g -> errorCards.add(g) }
            }

            if (errorCards.isNotEmpty()) {

                val giftCardError = if (errorCards.size > 1) {
                    GiftCardError(errorCards[0].reqIdString)
                } else {
                    CustomGiftCardError(errorCards[0].error?.text)
                }

                showErrorDialog(giftCardError)
            }
        }

        return errorCards
    }

    /**
     * isCreated marks a card that still has to be sent to the server by the add sync.
     */
    private fun getCreatedGiftCards() = offlineGiftCards.filter { it.isCreated == true }

    /**
     * Returns copies of the cards flagged deleted. syncUserDelete later removes a card by equality
     * with its copy, not by reference.
     */
    private fun getDeletedDirtyData() = mutableListOf<GiftCard>().apply {
        offlineGiftCards.forEach { giftcard ->
            if (giftcard.isDeleted == true) {
                giftcard.copy(
                        serialNumber = giftcard.serialNumber,
                        pin = giftcard.pin,
                        barcode = giftcard.barcode,
                        created = giftcard.created,
                        cardInfo = giftcard.cardInfo)
                        .let { add(it) }
            }
        }
    }

    /**
     * Cards with neither cardInfo nor error have never been answered by the server. This check
     * runs only when the server returned a non-empty list, so an empty reply raises no error
     * dialog.
     */
    private fun getNotSyncCards(giftCards: List<GiftCard>?, offlineCards: List<GiftCard>): List<GiftCard> {

        if (!giftCards.isNullOrEmpty()) {
            val notSyncCards = offlineCards
                    .filter { it.cardInfo == null && it.error == null }
            return notSyncCards
        }

        return listOf()
    }

    /**
     * The list is saved before the event is posted, so subscribers that read settings already see
     * the new list.
     */
    private fun onGiftCardsUpdated(event: Any) {
        Logger.d("SyncGiftCardsManager --- data updated")

        SettingsManager.setOfflineGiftCards(offlineGiftCards)
        EventBus.getDefault().post(event)
    }

    private fun showErrorDialog(exception: Throwable? = null) {
        EventBus.getDefault().post(GiftCardErrorEvent(exception))
    }

    private fun syncGuest(listener: DataListener<Vector<GiftCard>, DataLoaderResult<Vector<GiftCard>>>? = null) {

        listener?.let { infoListeners.add(listener) }

        if (infoSyncInProgress) {
            return
        }

        // Drops a queued but unstarted guest sync, so repeated calls collapse into one run.
        syncInfoHandler.removeCallbacksAndMessages(null)
        syncInfoHandler.post {
            infoSyncInProgress = true
            Logger.d("SyncGiftCardsManager --- guest sync started")

            dataManager.postGiftCardInfo(offlineGiftCards, object : TaskListener<GiftCardResponse?> {
                override fun onSuccess(result: Result<GiftCardResponse?>?) {
                    // Takes and clears the sticky event; its date becomes lastUpdated on the
                    // merged cards.
                    val event = EventBus.getDefault().removeStickyEvent(PostGiftCardResponseUpdatedEvent::class.java)

                    infoLastSynced = System.currentTimeMillis()

                    // Stays (-1, false) when no guest merge happens, and is passed as-is into
                    // GiftCardUpdatedEvent.
                    var lastLocation: Pair<Int, Boolean> = Pair(-1, false)

                    // Skipped if the user signed in during the request; signed-in cards are merged
                    // by the add path instead.
                    if (!dataManager.isUserSignedIn && result != null) {
                        lastLocation = updateGuestCards(result.data?.giftCards, event?.date)
                    }

                    infoListeners.forEach {
                        it.onFinished(DataLoaderResult(false, result?.exception, offlineGiftCards))
                    }
                    infoListeners.clear()

                    infoSyncInProgress = false

                    if (!dataManager.isUserSignedIn) {
                        onGiftCardsUpdated(GiftCardUpdatedEvent(lastLocation.first, lastLocation.second))
                    }
                }

                override fun onFailed(exception: Throwable?) {
                    // A null exception with no network becomes NoNetworkException, so listeners
                    // get a cause to show.
                    val e = if (exception == null && !NetworkChecker.isNetworkAvailable(
                                    SparApplication.getInstance())) {
                        NoNetworkException()
                    } else {
                        exception
                    }

                    infoListeners.forEach {
                        it.onFinished(DataLoaderResult(true, e, offlineGiftCards))
                    }
                    infoListeners.clear()

                    infoSyncInProgress = false
                }
            })
        }
    }

    /**
     * Sends every card flagged created in a single request; syncUserAdd posts this to the main
     * looper.
     */
    private fun syncUserAdd_run() {
        addSyncInProgress = true
        Logger.d("SyncGiftCardsManager --- sync started")
        dataManager.addGiftCards(getCreatedGiftCards(), object : TaskListener<GiftCardResponse?> {

            override fun onFailed(exception: Throwable?) {
                val e = if (exception == null && !NetworkChecker.isNetworkAvailable(
                                SparApplication.getInstance())) {
                    NoNetworkException()
                } else {
                    exception
                }

                addSyncInProgress = false

                // Failures are reported only while the user is still signed in, so they stay
                // silent after sign-out.
                if (dataManager.isUserSignedIn) {
                    showErrorDialog(e)
                }
            }

            override fun onSuccess(result: Result<GiftCardResponse?>?) {

                val event = EventBus.getDefault().removeStickyEvent(AddGiftCardResponseUpdatedEvent::class.java)
                var errorGiftCardAdded = false

                if (dataManager.isUserSignedIn && result != null) {
                    // checkForErrors defaults to true, so errors on cards not yet synced open a
                    // dialog. The return value is true if any card came back with an error.
                    errorGiftCardAdded = updateCards(result.data?.giftCards, lastUpdated = event?.date)

                }

                addSyncInProgress = false
                if (dataManager.isUserSignedIn) {
                    onGiftCardsUpdated(GiftCardUpdatedEvent(-1, errorGiftCardAdded))
                }
            }
        })
    }

    private fun syncUserDelete() {
        val deletedDirtyData = getDeletedDirtyData()

        // Nothing is posted while deletes are outstanding, when there are no local cards, or when
        // no card is flagged deleted.
        if (deleteSyncInProgress != 0 || offlineGiftCards.isEmpty() || deletedDirtyData.isEmpty()) {
            return
        }

        syncDeleteHandler.removeCallbacksAndMessages(null)
        syncDeleteHandler.post {
            Logger.d("SyncGiftCardsManager --- delete sync started")

            // Sends one request per flagged card, all in parallel, and the counter tracks how many
            // are still open.
            deletedDirtyData.forEach {
                val dirtyDataCard = it
                deleteSyncInProgress++

                dataManager.deleteGiftCard(dirtyDataCard.serialNumber, object : TaskListener<Void?> {
                    override fun onFailed(exception: Throwable?) {
                        val e = if (exception == null && !NetworkChecker.isNetworkAvailable(
                                        SparApplication.getInstance())) {
                            NoNetworkException()
                        } else {
                            exception
                        }

                        deleteSyncInProgress--

                        if (dataManager.isUserSignedIn) {
                            showErrorDialog(e)
                        }
                    }

                    override fun onSuccess(result: Result<Void?>?) {
                        // Only confirmed deletes leave the list; failed ones stay flagged and are
                        // retried on the next syncUserDelete.
                        offlineGiftCards.remove(dirtyDataCard)

                        deleteSyncInProgress--

                        SettingsManager.setOfflineGiftCards(offlineGiftCards)
                    }
                })
            }
        }
    }

    /**
     * Returns true only for a live duplicate. A matching card that is flagged deleted is removed
     * here, so the same card can be added again as new.
     */
    fun checkIfExists(serialNumber: String, pin: String, barcode: Barcode): Boolean {
        val checkCard = GiftCard(serialNumber, pin, barcode)

        val existingGiftCard = offlineGiftCards.find { it.isSame(checkCard) }

        if (existingGiftCard != null && existingGiftCard.isDeleted == true) {
            offlineGiftCards.remove(existingGiftCard)
        }

        return existingGiftCard != null && existingGiftCard.isDeleted != true
    }

    /**
     * The new card is saved and announced before any server call, so it shows at once. Sorting by
     * creation date keeps the newest card last.
     */
    fun createGiftCard(serialNumber: String, pin: String, barcode: Barcode): GiftCard {
        val giftCard = GiftCard(serialNumber, pin, barcode, created = Date(), isCreated = true)

        offlineGiftCards.add(giftCard)
        if (offlineGiftCards.size > 1) {
            offlineGiftCards.sortBy { it.created }
        }

        onGiftCardsUpdated(GiftCardAddedEvent())

        if (dataManager.isUserSignedIn) {
            syncUserAdd()
        }

        AnalyticsDispatcher.getInstance().onGiftCardAdded()
        return giftCard
    }


    /**
     * Scans from the end and flags only the last card whose serial and pin match. The card stays
     * in the list until the server confirms the delete, and the event is posted even when nothing
     * matched.
     */
    fun deleteGiftCard(serialNumber: String?, pin: String?) {
        var index = offlineGiftCards.size - 1

        while (index >= 0) {

            if (offlineGiftCards[index].serialNumber == serialNumber && offlineGiftCards[index].pin == pin) {
                offlineGiftCards[index].isDeleted = true
                break
            }

            index--
        }

        onGiftCardsUpdated(GiftCardDeletedEvent())

        if (dataManager.isUserSignedIn) {
            syncUserDelete()
        }

        AnalyticsDispatcher.getInstance().onGiftCardDeleted()
    }

    fun getExposedGiftCards(): List<GiftCard> {
        exposedGiftCards.clear()

        offlineGiftCards.forEach {
            if (it.isDeleted != true) {
                exposedGiftCards.add(it)
            }
        }

        return exposedGiftCards
    }

    fun invalidateCache() {
        infoLastSynced = 0
    }

    /**
     * A card is blocked only while blockedTill lies in the future; a null error or a null
     * blockedTill means it is not blocked.
     */
    fun isCardBlocked(card: GiftCard): Boolean {
        return card.error?.blockedTill != null && card.error!!.blockedTill!!.time > System.currentTimeMillis()
    }

    fun isDirtyByCreated(): Boolean {
        return offlineGiftCards.any { it.isCreated == true }
    }

    /**
     * Until this runs, the list is an empty Vector and no sync starts.
     */
    fun onApplicationCreate() {
        offlineGiftCards = SettingsManager.getOfflineGiftCards()
    }

    /**
     * Marks all local cards as created, so cards kept as a guest are sent to the account by the
     * add sync.
     */
    @Subscribe
    fun onMessageEvent(event: SignInEvent) {
        invalidateCache()

        offlineGiftCards.forEach { gc -> gc.isCreated = true }

        syncUserAdd()
    }

    /**
     * Returns true at once when offline. Otherwise it returns true if the card's serial number is
     * in the local list and the card has cardInfo or an error. return@forEach only ends that
     * iteration, and the flag stays set.
     */
    fun showFtu(card: CardInterface, context: Context): Boolean {
        val networkAvailable = NetworkChecker.isNetworkAvailable(context)

        if (!networkAvailable) {
            return true
        }

        var showFtu = false

        card.card?.let { myCard ->
            offlineGiftCards.forEach { gc ->
                if (myCard.serialNumber == gc.serialNumber && (card.cardInfo != null || card.error != null)) {
                    showFtu = true
                    return@forEach
                }
            }
        }

        return showFtu
    }

    fun syncUser(syncDelete: Boolean) {
        syncUserAdd()
        if (syncDelete) {
            syncUserDelete()
        }
    }

    /**
     * Starts only when no add sync is running and at least one card is flagged created; a pending
     * unstarted run is replaced.
     */
    fun syncUserAdd() {
        if (!addSyncInProgress && offlineGiftCards.isNotEmpty() && isDirtyByCreated()) {
            syncAddHandler.removeCallbacksAndMessages(null)
            syncAddHandler.post { syncUserAdd_run() }
        }
    }

    /**
     * Builds a new list from the server's cards, decrypting pin and barcode and keeping each
     * matching local card's deleted flag and lastUpdated. Local cards the server did not return
     * are dropped unless they are still flagged created. For example, local A (created) and B plus
     * server A' and C give [A', C'] with A's created flag cleared.
     */
    fun updateCards(giftCards: List<GiftCard>?, checkForErrors: Boolean = true, lastUpdated: Date?): Boolean {
        val notSyncCards = getNotSyncCards(giftCards, offlineGiftCards)

        val updatable = Vector<GiftCard>()

        if (giftCards != null) {
            for (card in giftCards) {
                lastUpdated?.let { card.lastUpdated = it }

                card.pin?.takeIf {
                    it.isNotBlank()
                }?.let {
                    card.pin = CryptoUtils.decrypt(it)
                }

                card.barcode?.value?.takeIf {
                    it.isNotBlank()
                }?.let {
                    card.barcode?.value = CryptoUtils.decrypt(it)
                }

                offlineGiftCards.find { it.isSame(card) }?.let { c ->
                    card.isDeleted = c.isDeleted
                    c.isCreated = false

                    if (card.lastUpdated == null) {
                        card.lastUpdated = c.lastUpdated
                    }
                }

                updatable.add(card)
            }
        }

        val errorCards = checkAndShowGiftCardError(giftCards, notSyncCards, checkForErrors)

        // The error cards are the same server instances that were added above, so they are the
        // ones removed.
        updatable.removeAll(errorCards)

        // Created cards are still flagged here only when the server did not return them; keeping
        // them lets a later add sync retry.
        val createdList = offlineGiftCards.filter { it.isCreated == true }
        if (createdList.isNotEmpty()) {
            updatable.addAll(createdList)
        }

        if (updatable.size > 1) {
            updatable.sortBy { it.created }
        }

        offlineGiftCards = updatable

        // Persists only when a response date is known.
        if (lastUpdated != null) SettingsManager.setOfflineGiftCards(updatable)

        return errorCards.isNotEmpty()
    }

    /**
     * Returns the cached list without a request when it is empty, when every card is blocked, or
     * when the last sync was under 30 s ago, so 12 000 ms since the last sync serves the cache.
     * Otherwise it preloads the cached list and then answers with the refreshed one.
     */
    fun updateGiftCardsInfo(listener: DataListener<GiftCardResponse, DataLoaderResult<GiftCardResponse>>) {
        if (offlineGiftCards.isEmpty() || !anyValidCard() || System.currentTimeMillis() - infoLastSynced < MAX_CACHE_TIME_MS) {
            listener.onFinished(DataLoaderResult(false, null, GiftCardResponse(offlineGiftCards)))

        } else {
            listener.onPreload(GiftCardResponse(offlineGiftCards))
            syncGuest(object : DataListener<Vector<GiftCard>, DataLoaderResult<Vector<GiftCard>>> {
                override fun onPreload(syncShoppingListResponse: Vector<GiftCard>) {}

                override fun onFinished(result: DataLoaderResult<Vector<GiftCard>>) {
                    listener.onFinished(
                            DataLoaderResult(
                                    result.isError,
                                    result.exception,
                                    GiftCardResponse(offlineGiftCards)
                            )
                    )
                }
            })
        }
    }

    /**
     * Each server card replaces its matching local card, and unmatched local cards are kept. Cards
     * flagged deleted and cards with errors are dropped. For example, local [A, B] and server [A']
     * give [A', B] and return (2, false).
     */
    fun updateGuestCards(giftCards: List<GiftCard>?, lastUpdated: Date?): Pair<Int, Boolean> {
        val notSyncCards = getNotSyncCards(giftCards, offlineGiftCards)

        val updatable = Vector<GiftCard>()

        if (giftCards != null) {
            for (card in giftCards) {
                lastUpdated?.let { card.lastUpdated = it }

                card.pin?.takeIf {
                    it.isNotBlank()
                }?.let {
                    card.pin = CryptoUtils.decrypt(it)
                }

                card.barcode?.value?.takeIf {
                    it.isNotBlank()
                }?.let {
                    card.barcode?.value = CryptoUtils.decrypt(it)
                }

                val c = offlineGiftCards.find { it.isSame(card) }

                c?.let {
                    card.isDeleted = c.isDeleted

                    if (card.lastUpdated == null) {
                        card.lastUpdated = c.lastUpdated
                    }

                    offlineGiftCards.remove(c)
                }

                updatable.add(card)
            }
        }

        val errorCards = checkAndShowGiftCardError(giftCards, notSyncCards, true)

        updatable.addAll(offlineGiftCards)
        updatable.removeAll { it.isDeleted == true }
        updatable.removeAll(errorCards)

        if (updatable.size > 1) {
            updatable.sortBy { it.created }
        }


        offlineGiftCards = updatable

        return Pair(updatable.size, errorCards.isNotEmpty())
    }

    @Subscribe
    fun onMessageEvent(event: SignOutEvent) {
        offlineGiftCards.clear()

        SettingsManager.setOfflineGiftCards(offlineGiftCards)
    }
}
