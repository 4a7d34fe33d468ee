/*
 * Defines the app's text styles for MaterialTheme. Font resources are grouped into families by
 * weight and style. The typography value builds each Material slot from the Roboto family with
 * fixed sizes and weights, and some slots also set colors and line heights. getTypography returns
 * that single instance, which SparTheme passes to MaterialTheme.
 */
package app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import hu.spar.mobile.R

object SparTypography {

    /**
     * Compose picks a face from this family by the weight and style a TextStyle asks for, and each
     * entry maps one resource to one weight and style pair, upright unless Italic is given.
     */
    private val robotoFamily = FontFamily(
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_thin, FontWeight.Thin),
        Font(R.font.roboto_light, FontWeight.Light),
        Font(R.font.roboto_black, FontWeight.Black),

        Font(R.font.roboto_bold_italic, FontWeight.Bold, FontStyle.Italic),
        Font(R.font.roboto_regular_italic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.roboto_medium_italic, FontWeight.Medium, FontStyle.Italic),
        Font(R.font.roboto_thin_italic, FontWeight.Thin, FontStyle.Italic),
        Font(R.font.roboto_light_italic, FontWeight.Light, FontStyle.Italic),
        Font(R.font.roboto_black_italic, FontWeight.Black, FontStyle.Italic),
        Font(R.font.roboto_card_number, FontWeight.W100)
    )

    /**
     * Only an ExtraBold face is registered, so any weight asked of this family resolves to that
     * one face.
     */
    private val montserratFamily = FontFamily(
        Font(R.font.montserrat_extra_bold, FontWeight.ExtraBold)
    )

    /**
     * Slots left out here, such as h5, h6 and overline, keep the Material defaults. Styles without
     * a color take the content color where the text is drawn. SemiBold has no matching Roboto face
     * above, so font matching picks another weight from the family.
     */
    private val typography = Typography(
        h1 = TextStyle(
            fontSize = 32.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily),
        h2 = TextStyle(
            color = ThemeColors.getLightGray(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily,
            lineHeight = 18.sp),
        h3 = TextStyle(
            color = ThemeColors.getLightGray(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = robotoFamily,
            lineHeight = 18.sp),
        h4 = TextStyle(
            color = ThemeColors.getLightGray(),
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = robotoFamily,
            lineHeight = 22.sp),
        subtitle1 = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = robotoFamily),
        subtitle2 = TextStyle(
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = robotoFamily),
        body1 = TextStyle(
            color = ThemeColors.getLightGray(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = robotoFamily,
            lineHeight = 23.sp),
        body2 = TextStyle(
            color = ThemeColors.getWhite(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = robotoFamily
        ),
        button = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily),
        caption = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = robotoFamily),
    )

    /**
     * Returns the same instance on every call, because the object builds typography once, when it
     * is first accessed.
     */
    fun getTypography() = typography
}
