/*
 * Callback a receipt row uses to ask for a receipt to be opened.
 */
package app.receipt

import java.util.Date

interface ReceiptClickListener {
  fun openReceipt(id: String, date: Date, isFavorite: Boolean)
}
