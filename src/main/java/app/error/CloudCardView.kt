/*
 * Declares how a view sets or clears a cloud background for a card type.
 */
package app.error

import android.widget.ImageView
import plus.spar.si.api.catalog.MySparCardType

interface CloudCardView {

    fun setCloudBackground(cloudView: ImageView? = null, selectedPageType: MySparCardType? = null)

    fun clearCloudView()
}
