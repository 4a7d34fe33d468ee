/*
 * Kotlin extension functions that pass their receiver to the matching static helper in ViewUtils,
 * so callers can write view.setGrayscale(true) instead of passing the view as an argument.
 */
package common

import android.view.View
import android.widget.TextView
import app.core.ViewUtils

fun View.applyGradientBackground(couponBackgroundType: Int) = ViewUtils.applyGradientBackground(this, couponBackgroundType)

fun View.setGrayscale(grayscale: Boolean) = ViewUtils.setGrayscale(this, grayscale)

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) = ViewUtils.setMargins(this, left, top, right, bottom)

fun TextView.setStrikeThrough(isStriked: Boolean) = ViewUtils.setStrikeThrough(this, isStriked)
