/*
 * Wraps the loyalty token helper for NFC card emulation. Most calls fetch the helper through
 * getLoyaltyTokenHelper, which initialises it on demand, and skip helper calls while it is null.
 * setActiveNfcCard stores the live card and sets the matching default token. It then switches
 * emulation on or off through isNfcCardActivated and setHceEnabled, which compare the stored card
 * with the helper's current token.
 */
package plus.spar.si

import app.core.CrashReporter
import app.core.DeviceUtils
import com.dravitro.digitization.loyalty.LoyaltyTokenHelper
import com.dravitro.digitization.loyalty.hce.HceActiveMode
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.SuperShopDataManager
import plus.spar.si.api.supershop.NfcCard

object HceHelper {

    @JvmStatic
    fun getLoyaltyTokenHelper(): LoyaltyTokenHelper? {
        // The result can still be null if init does not produce an instance.
        var loyaltyTokenHelper = LoyaltyTokenHelper.getInstance()
        if (loyaltyTokenHelper == null) {
            initLoyaltyHelper()
            loyaltyTokenHelper = LoyaltyTokenHelper.getInstance()
        }
        return loyaltyTokenHelper
    }

    @JvmStatic
    fun isNfcCardActivated(): Boolean {
        val loyaltyTokenHelper = getLoyaltyTokenHelper()
        // True only with NFC hardware, a signed-in user, a registered device and a current token
        // whose number equals the stored active card. Any exception is logged and reported, and
        // the result is false.
        if (DeviceUtils.hasNfc() && SuperShopDataManager.getInstance().isUserSignedIn && loyaltyTokenHelper != null) {
            try {
                if (loyaltyTokenHelper.isDeviceRegistered) {
                    if (loyaltyTokenHelper.currentLoyaltyToken != null && loyaltyTokenHelper.currentLoyaltyToken?.loyaltyNumber == SettingsManager.getActiveNfcCard()) {
                        return true
                    }
                }
            } catch (e: Exception) {
                AppLogger.logErrorWithException("HceHelper.isNfcCardActivated exception", e)
                CrashReporter.recordException(e)
            }
        }
        return false
    }

    @JvmStatic
    fun initLoyaltyHelper() {
        LoyaltyTokenHelper.init(SparApplication.getInstance(), "SPAR")
    }

    @JvmStatic
    fun refreshTokens() {
        val loyaltyTokenHelper = getLoyaltyTokenHelper()
        if (DeviceUtils.hasNfc() && loyaltyTokenHelper != null) {
            if (loyaltyTokenHelper.isDeviceRegistered) {
                loyaltyTokenHelper.refreshTokenList()
            }
        }
    }

    @JvmStatic
    fun setActiveNfcCard(cardInfo: List<NfcCard>?) {
        SettingsManager.setActiveNfcCard("")
        if (cardInfo != null) {
            // Each live card is stored as it is seen, so if no live card has a token, the last
            // live card stays stored. The loop stops at the first live card found in the token
            // list.
            for (card in cardInfo) {
                if (card.isLive) {
                    SettingsManager.setActiveNfcCard(card.cardNumber)
                    val loyaltyTokenHelper = getLoyaltyTokenHelper()
                    // Stop at the first live card that has a matching token
                    if (loyaltyTokenHelper != null && loyaltyTokenHelper.tokenList.any { token -> token.loyaltyNumber == card.cardNumber }) {
                        loyaltyTokenHelper.setDefaultHCEToken(card.cardNumber)
                        break
                    }
                }
            }
        }

        // Enable NFC if we have saved card
        setHceEnabled(isNfcCardActivated())

    }

    @JvmStatic
    fun setHceEnabled(enable: Boolean) {
        if (DeviceUtils.hasNfc() && enable) {
            val loyaltyTokenHelper = getLoyaltyTokenHelper()
            loyaltyTokenHelper?.setHceActivationMode(HceActiveMode.ON_UNLOCKED_SCREEN)
        } else {
            val loyaltyTokenHelper = getLoyaltyTokenHelper()
            loyaltyTokenHelper?.setHceActivationMode(HceActiveMode.NEVER)
        }
    }

}
