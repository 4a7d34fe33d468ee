/*
 * Callback for a receipt filter button click, given its title and type.
 */
package app.receipt

import plus.spar.si.ui.receipts.ReceiptFilterButtonType

interface ReceiptFilterListener {
    fun onFilterSelected(title: String, type: ReceiptFilterButtonType)
}
