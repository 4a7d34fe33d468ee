/*
 * Trims shopping lists. deleteExcess calls deleteExcessItems on every list inside a
 * Default-dispatcher coroutine and passes the listener true if any call returned true, from that
 * background thread. getAllExceptFirstNShoppingListItems trims one list by creation date and
 * returns whether it deleted anything.
 */
package plus.spar.si.api.shoppinglist

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object ShoppingListUtils {

	private val scope = CoroutineScope(EmptyCoroutineContext)
	@JvmStatic
	fun deleteExcess(offlineShoppingLists: List<ShoppingList>, listener: DeleteExcessInterface) {
		scope.launch {

			val differedResult = async {
				var itemsDeleted = false
				// Lists are visited last to first, and the loop never stops early.
				for (i in offlineShoppingLists.indices.reversed()) {
					val shoppingList = offlineShoppingLists[i]
					val result = shoppingList.deleteExcessItems()
					if (!itemsDeleted && result) {
						itemsDeleted = true
					}
				}
				itemsDeleted
			}

			listener.onDeleted(differedResult.await())
		}


	}

	@JvmStatic
	fun getAllExceptFirstNShoppingListItems(list: ShoppingList): Boolean {
		// Sorting newest first puts the kept items at indices 0 to 499, so a list of 520 items
		// loses its 20 oldest.
		val values = list.items.sortedByDescending { item: ShoppingListItem -> item.createdDate.time }
		var itemsDeleted = false
		// Only the 500 newest items are kept; the rest are deleted and moved to deletedItems.
		val toKeep = values.filterIndexed { index, item ->
			val keep = index < 500
			if (!keep) {
				item.delete()
				list.deletedItems.add(item)
				itemsDeleted = true
			}
			keep
		}
		list.items = toKeep
		return itemsDeleted
	}
}
