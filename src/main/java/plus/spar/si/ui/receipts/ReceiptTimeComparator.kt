/*
 * Compares transaction times with the arguments swapped, giving descending order; a null receipt
 * throws, and null times sort last.
 */
package plus.spar.si.ui.receipts

import plus.spar.si.api.receipt.Receipt
import java.util.Comparator

/** Orders receipts newest first. */
class ReceiptTimeComparator : Comparator<Receipt> {
    override fun compare(o1: Receipt?, o2: Receipt?): Int {
        return compareValues(o2!!.transactionTime, o1!!.transactionTime)
    }
}
