/*
 * Gson maps the serialized strings "0" and "2" to DETAILS and LINK.
 */
package plus.spar.si.api.catalog

import com.google.gson.annotations.SerializedName

enum class InboxCouponContainerType {
    @SerializedName("0") DETAILS,
    @SerializedName("2") LINK
}
