/*
 * Posts a batch of analytics events to the non-protected Statistic endpoint with a zero max cache
 * time and anonymized headers, sending the batch as a JWT string in a plain-text body.
 */
package plus.spar.si.api.analytics

import plus.spar.si.api.BasePostTask
import plus.spar.si.api.DataManager

class PostAnalyticsEventsTask(private val item: AnalyticsRequest) : BasePostTask<AnalyticsResponse>(AnalyticsResponse::class.java) {

    init {
        setMaxCacheTimeMs(0)
    }

    override fun anonymizeHeaders() = true

    override fun createUrl(): String {
        return DataManager.getInstance().createNonProtectedEndpointUrl("Statistic")
    }

    override fun getContentType(): String {
        return "text/plain"
    }

    override fun getBody(): String {
        // Cleaned copies drop each event's requestUuid, while the request keeps its own uuid.
        val events = arrayListOf<AnalyticsObject>()
        item.events.forEach {
            events.add(it.getCleanObject())
        }
        return DataManager.getInstance().generateAnalyticsJwtToken(AnalyticsRequest(events, item.uuid))
    }
}
