/*
 * Parcelable holder of news items that also carries a nullable home ordering position.
 */
package plus.spar.si.api.landing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class AktualnoNews(
    val items: List<RichNews>? = null,
    override val homeOrder: Int? = null,
) : Parcelable, OrderInterface {
    /**
     * Returns an empty list when items is null, so callers never handle null.
     */
    val news: List<RichNews> get() = items ?: emptyList()
}
