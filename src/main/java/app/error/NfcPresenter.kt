package app.error

import plus.spar.si.api.landing.RichNews

/**
 * Click actions for the NFC card and tutorial rows, on top of those in CardActions.
 */
interface NfcPresenter : CardActions {

	fun onHelpClicked()

	fun onActivateClicked()

	fun onTutorialClicked(nfcTutorial: RichNews)
}
