package app.main.listener

/**
 * A card screen listener that also handles a tap on the super coupon teaser.
 */
interface NfcTutorialListener : Refreshable
