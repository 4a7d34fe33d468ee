/*
 * Wraps content in a Material theme built from the shared colors, typography and shapes, then
 * replaces the ripple for everything inside it. SparThemeContent is the entry point: it picks one
 * of two palettes by the darkTheme flag, which defaults to the system setting, and installs
 * GreenRippleTheme through a composition local, so ripples below it take their color and alpha
 * from that object.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme is deprecated in the Compose material served on the registry
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SparTheme {

    /**
     * Both palettes carry the same values, but darkColors marks this one as not light, and
     * Material components read that through colors.isLight.
     */
    private val darkColors = darkColors(
        primary = ThemeColors.getWhite(),
        primaryVariant = ThemeColors.getDarkGray(),
        secondary = ThemeColors.getDarkGray(),
        background = Color.White,
        surface = Color.White,
        error = ThemeColors.getBackgroundTint(),
        onPrimary = Color.Black,
        onSecondary = Color.Black,
        onBackground = Color.Black,
        onSurface = Color.Black,
    )

    private val lightColors = lightColors(
        primary = ThemeColors.getWhite(),
        primaryVariant = ThemeColors.getDarkGray(),
        secondary = ThemeColors.getDarkGray(),
        background = Color.White,
        surface = Color.White,
        error = ThemeColors.getBackgroundTint(),
        onPrimary = Color.Black,
        onSecondary = Color.Black,
        onBackground = Color.Black,
        onSurface = Color.Black,
    )

    private val shapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(0.dp)
    )

    @Composable
    fun SparThemeContent(
        darkTheme: Boolean = isSystemInDarkTheme(),
        content: @Composable () -> Unit
    ) {
        MaterialTheme(
            colors = if (darkTheme) darkColors else lightColors,
            typography = SparTypography.getTypography(),
            shapes = shapes,
        ) {
            // This provider sits inside MaterialTheme because MaterialTheme provides its own
            // ripple theme; if it were placed outside, that inner default would cover
            // GreenRippleTheme.
            CompositionLocalProvider(LocalRippleTheme provides GreenRippleTheme) {
                content()
            }
        }
    }
}
