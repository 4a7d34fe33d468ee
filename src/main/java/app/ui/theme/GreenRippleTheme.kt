@file:Suppress("DEPRECATION_ERROR") // RippleTheme is deprecated in the Compose material served on the registry
package app.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

object GreenRippleTheme : RippleTheme {
    /**
     * Ripples take this fixed color whatever the content color is.
     */
    @Composable
    override fun defaultColor() = ThemeColors.getDarkGray()

    /**
     * RippleAlpha arguments are dragged, focused, hovered and pressed alpha; pressed stays 0.5 on
     * API 33.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha {
        // On API 33 the alpha is chosen here from the theme and the content luminance
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            if (isSystemInDarkTheme())
                RippleAlpha(0.08f, 0.12f, 0.04f, 0.5f)
            else {
                if (Color.Black.luminance() > 0.5)
                    RippleAlpha(0.16f, 0.24f, 0.08f, 0.5f)
                else
                    RippleAlpha(0.08f, 0.12f, 0.04f, 0.5f)
            }
        } else {
            // Other API levels use the library default alpha for black content, light or dark per
            // system theme.
            RippleTheme.defaultRippleAlpha(
                Color.Black,
                lightTheme = !isSystemInDarkTheme()
            )
        }
    }
}
