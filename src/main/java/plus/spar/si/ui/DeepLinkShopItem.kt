/*
 * Parcelable shop deep-link target with link type, shop id and optional shop type.
 */
package plus.spar.si.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.location.ShopType

@Parcelize
data class DeepLinkShopItem(val type: DeepLinkShopType, val shopId: Long, val shopType: ShopType?) : Parcelable
