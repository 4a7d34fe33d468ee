/*
 * Pairs a receipt id with a flag for fetching new receipts.
 */
package plus.spar.si.api.receipt

class ReceiptDetailsInput(val id: String, val fetchNewReceipts: Boolean)
