/*
 * Callback told when the receipts filter changes, and the manager it gets may be null.
 */
package app.receipt

import plus.spar.si.ui.receipts.ReceiptsFilterManager

interface ReceiptsFilterListener {
  fun onFilterChanged(filterManager: ReceiptsFilterManager?)
}
