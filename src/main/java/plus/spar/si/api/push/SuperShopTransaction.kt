/*
 * Parcelable purchase record whose JSON "id" field is read into transactionId.
 */
package plus.spar.si.api.push

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SuperShopTransaction(
  @SerializedName("id")
  val transactionId: String?,
  val timeOfPurchase: Date?,
  val message: String?,
) : Parcelable {
  /**
   * Missing ids fall back to "0", so several such transactions share that id.
   */
  val id: String
    get() = transactionId ?: "0"
}
