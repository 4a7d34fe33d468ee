/*
 * Click callbacks that NFC list rows forward to, on top of CardActions.
 */
package app.error

import plus.spar.si.api.landing.RichNews

interface NfcPresenter : CardActions {

	fun onReceivedSmsClicked()

	fun onApplyForCardClicked()

	fun onTutorialClicked(nfcTutorial: RichNews)
}
