/*
 * Reply to an analytics post, carrying an optional uuid.
 */
package plus.spar.si.api.analytics

data class AnalyticsResponse(
        val uuid: String? = null
)
