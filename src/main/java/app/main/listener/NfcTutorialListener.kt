package app.main.listener

/**
 * A card screen listener that is asked to update itself.
 */
interface NfcTutorialListener : Refreshable
