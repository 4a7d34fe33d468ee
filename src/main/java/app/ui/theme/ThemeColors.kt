/*
 * Supplies the fixed ARGB colors used by the palettes, text styles and ripple.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

object ThemeColors {

    fun getLightGray() = Color(0xFF424242)
    fun getBackgroundTint() = Color(0xFFF5BDBA)
    fun getWhite() = Color(0xFFFFFFFF)
    fun getDarkGray() = Color(0xFFDD231A)
}
