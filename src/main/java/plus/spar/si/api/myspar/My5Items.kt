package plus.spar.si.api.myspar

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import plus.spar.si.api.landing.Catalog

/**
 * my5 may be null. myFavourites then returns an empty list instead of failing.
 */
@Parcelize
data class My5Items(
    override val order: Int?,
    val my5: List<Catalog>? = arrayListOf()
) : Parcelable, MySparOrder {

    // Only catalogs that carry a promo setting count as favourites
    val myFavourites: List<Catalog>
        get() = my5?.filter { it.promoSetting != null } ?: emptyList()
}
