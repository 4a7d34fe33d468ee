/*
 * Lists the three receipt filter button kinds: year, month, store.
 */
package plus.spar.si.ui.receipts

enum class ReceiptFilterButtonType {
    YEAR,
    MONTH,
    STORE,
}
