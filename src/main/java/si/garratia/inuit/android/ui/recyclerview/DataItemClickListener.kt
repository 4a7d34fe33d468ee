/*
 * Single-method callback for a clicked list item, which may be null.
 */
package si.garratia.inuit.android.ui.recyclerview

fun interface DataItemClickListener<T> {
    fun onItemClicked(item: T?)
}
