/*
 * Holds the shared PIN regex: exactly four digits, nothing else.
 */
package app.giftcards

object PinPatterns {
    @JvmStatic
    val pinPattern: Regex = Regex("^\\d{4}$")
}
