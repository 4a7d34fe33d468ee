/*
 * Parcelable wrapper for the JSON "items" list, whose transactions property turns a null list into
 * an empty one.
 */
package plus.spar.si.api.push

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperShopTransactionsResponse(
  @SerializedName("items")
  val items: List<SuperShopTransaction>?
) : Parcelable {
  val transactions: List<SuperShopTransaction>
    get() = items.orEmpty()
}
