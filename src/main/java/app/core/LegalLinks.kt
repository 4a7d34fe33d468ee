/*
 * Builds styled legal notices by filling the two placeholders in each string resource with an
 * anchor's opening and closing tags, the link pointing at an in-app deep-link path; a null context
 * passes null to toSpanned.
 */
package app.core

import android.content.Context
import android.text.Spanned
import app.core.ViewUtils.toSpanned
import hu.spar.mobile.R
import plus.spar.si.ui.DeepLinkingActivity

object LegalLinks {
    @JvmField val instance = this

    fun termsText(context: Context?): Spanned? {
        // The terms and footer links are also made bold.
        return toSpanned(context?.getString(R.string.onboarding_connect_terms, "<b><a href=\"" + DeepLinkingActivity.scheme + "://open/sscgtc\">", "</a></b>"))
    }

    fun footerText(context: Context?): Spanned? {
        return toSpanned(context?.getString(R.string.onboarding_step_one_footer, "<b><a href=\"" + DeepLinkingActivity.scheme + "://open/gtc\">", "</a></b>"))
    }

    fun gdprMessageText(context: Context?): Spanned? {
        return toSpanned(context?.getString(R.string.my_spar_ask_us_gdpr_message, "<a href=\"" + DeepLinkingActivity.scheme + "://open/privacyinfo\">", "</a>"))
    }
}
