/*
 * Loading view that also receives the SSOptions list to display.
 */
package locations

import app.mvp.LoadingView

import plus.spar.si.api.supershop.SSOptions

interface LocationsView : LoadingView {
    fun showLocations(locations: List<SSOptions>)
}
