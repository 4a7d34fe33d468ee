/*
 * Implementers may supply a MainActivity; the default implementation returns null.
 */
package plus.spar.si.api.catalog

import plus.spar.si.ui.main.MainActivity

interface LinkTextViewInterface {
    fun getMainActivity(): MainActivity? {
        return null
    }
}
