/*
 * Loading view that is told when to reload its content.
 */
package locations

import app.mvp.LoadingView

interface ReloadListener : LoadingView {
    fun onReload()
}
