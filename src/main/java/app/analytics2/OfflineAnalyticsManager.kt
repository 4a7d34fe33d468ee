/*
 * Queues analytics events in a synchronized list that is loaded from SettingsManager and written
 * back to it after each change, while a PeriodicRefresher built with 15L calls onFlushTimer to
 * send them in batches. An event waits for sending while its requestUuid is null or blank; a flush
 * stamps every such event with one fresh UUID, so later flushes skip it while that request is
 * open. On failure, or on a response without a uuid, the stamp is cleared so the events go out
 * again; on success the stamped events are removed and the list is saved. startFlushing and
 * stopFlushingAndSave start and reset that scheduler.
 */
package app.analytics2

import app.core.removeMatching
import app.mvp.PeriodicRefresher
import plus.spar.si.AppLogger
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.analytics.AnalyticsObject
import plus.spar.si.api.analytics.AnalyticsRequest
import plus.spar.si.api.analytics.AnalyticsResponse
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener
import java.util.Collections
import java.util.UUID

/**
 * Analytics event queue.
 *
 * Deals with offline support.
 */
class OfflineAnalyticsManager {

    // Get persisted offline analytics events.
    private val offlineEvents: MutableList<AnalyticsObject> =
        Collections.synchronizedList(SettingsManager.getOfflineAnalyticsEvents())

    private val flushScheduler = PeriodicRefresher(15L, this::onFlushTimer)

    init {
        // Stamps loaded from storage belong to requests that can no longer report back here, so
        // clearing them lets those events be sent again.
        clearRequestUuids()
    }

    private fun resetEventsForUuid(uuid: String) {
        synchronized(offlineEvents) {
            val it = offlineEvents.listIterator()

            while (it.hasNext()) {
                val analyticsObject = it.next()
                
                // Only events of this batch lose their stamp; events of another request still in
                // flight keep theirs.
                if (uuid == analyticsObject.requestUuid) {
                    analyticsObject.requestUuid = null
                }

                it.set(analyticsObject)
            }
        }
    }

    private fun persistEvents() {
        synchronized(offlineEvents) {
            SettingsManager.setOfflineAnalyticsEvents(offlineEvents)
        }
    }

    private fun clearRequestUuids() {
        synchronized(offlineEvents) {
            val it = offlineEvents.listIterator()

            while (it.hasNext()) {
                val item = it.next()
                item.requestUuid = null
                it.set(item)
            }
        }
    }

    /**
     * Runs when the scheduler fires.
     */
    private fun onFlushTimer() {
        sendPendingEvents()
    }

    /**
     * Sends pending events to the server.
     */
    private fun sendPendingEvents() {
        // Make a copy for sending
        val pendingEvents = synchronized(offlineEvents) {
            // filter copies the list but keeps the same AnalyticsObject instances, so stamping
            // them below also marks them inside offlineEvents.
            offlineEvents.filter { it.requestUuid.isNullOrBlank() }
                .toMutableList()
        }

        if(pendingEvents.isNotEmpty()) {
            // Assign one request uuid to the whole batch
            val requestUuid = UUID.randomUUID().toString()

            synchronized(pendingEvents) {
                val it = pendingEvents.listIterator()

                while (it.hasNext()) {
                    val event = it.next()
                    event.requestUuid = requestUuid
                    it.set(event)
                }
            }

            DataManager.getInstance().postAnalyticsEvents(AnalyticsRequest(pendingEvents, requestUuid), object : TaskListener<AnalyticsResponse> {
                override fun onFailed(throwable: Throwable) {
                    resetEventsForUuid(requestUuid)

                    AppLogger.logDebugException("SparAnalyticsManager - onFailed", throwable)
                }

                override fun onSuccess(result: Result<AnalyticsResponse>?) {
                    // A response without a uuid counts as undelivered: whether data is null or
                    // uuid is "", the stamp is cleared and the batch stays queued for the next
                    // flush.
                    if (result?.data?.uuid.isNullOrBlank()) {
                        resetEventsForUuid(requestUuid)

                        if (result?.data == null) {
                            AppLogger.logDebug("SparAnalyticsManager - onSuccess - result was null!")
                        } else {
                            AppLogger.logDebug("SparAnalyticsManager - onSuccess - response uuid was empty!")
                        }

                    } else {
                        // Remove delivered events.
                        offlineEvents.removeMatching { it?.requestUuid == requestUuid }
                        // Saves the shortened list so delivered events are not loaded again at the
                        // next start.
                        persistEvents()
                    }
                }
            })
        }
    }

    fun addEvent(name: String) {
        // A new event has no stamp, so the next flush picks it up, and each add writes the whole
        // list to storage.
        offlineEvents.add(AnalyticsObject(name))
        persistEvents()
    }

    fun addEventWithData(name: String, data: HashMap<String, Any>?) {
        offlineEvents.add(AnalyticsObject(name, data))
        persistEvents()
    }

    /**
     * Stops the periodic flush, so the next start flushes at once, and persists pending analytics
     * events.
     */
    fun stopFlushingAndSave() {
        flushScheduler.reset()
        persistEvents()
    }

    fun startFlushing() {
        flushScheduler.start()
    }
}
