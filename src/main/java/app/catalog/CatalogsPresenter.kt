/*
 * Callback that list items use to ask for a list of catalogs to be opened.
 */
package app.catalog

import plus.spar.si.api.landing.Catalog
import java.util.ArrayList

interface CatalogsPresenter {
    fun openCatalogs(catalogs: ArrayList<Catalog>)
}
