/*
 * Callback reporting whether a deletion pass removed at least one item.
 */
package plus.spar.si.api.shoppinglist

interface DeleteExcessInterface {
	fun onDeleted(itemsDeleted: Boolean)
}
