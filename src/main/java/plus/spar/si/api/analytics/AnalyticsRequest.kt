/*
 * Batches analytics events under one uuid for a single post.
 */
package plus.spar.si.api.analytics

data class AnalyticsRequest(
    val events: List<AnalyticsObject>,
    val uuid: String
)
