/*
 * Carries two required Long ids for a catalog shops request.
 */
package plus.spar.si.api.catalog

data class CatalogShopsRequestData(
    val id: Long,
    val layId: Long
)
