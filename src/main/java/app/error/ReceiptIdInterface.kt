/*
 * Supplies the receipt id and the password field that ReceiptIdValidator checks.
 */
package app.error

import plus.spar.si.ui.controls.SparEditText

interface ReceiptIdInterface {

	val receiptId: String?
	val passwordField: SparEditText?
}
