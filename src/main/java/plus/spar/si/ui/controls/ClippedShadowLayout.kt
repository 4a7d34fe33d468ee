package plus.spar.si.ui.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

/**
 * Draws the elevation shadow of a rounded rectangle while clipping out the rectangle itself,
 * so only the shadow around it is visible.
 */
class ClippedShadowLayout(context: Context) : ViewGroup(context) {
    
    /**
     * Full alpha keeps the cast shadow at full opacity.
     */
    private val outline: Outline = Outline().apply { alpha = 1f }
    private val clipPath = Path()
    private val shadowView: View = View(context)

    init {
        addView(this.shadowView)
        shadowView.outlineProvider = object : ViewOutlineProvider() {
            // Copies the shared outline on every query, so updateBounds changes apply when the
            // outline is next requested.
            override fun getOutline(view: View, o: Outline) {
                o.set(outline)
            }
        }
    }

    /**
     * Children are positioned only by updateBounds; laying them out here would override those
     * bounds.
     */
    override fun onLayout(changed: Boolean, pl: Int, pt: Int, pr: Int, pb: Int) {
        // Avoid laying out the contents
    }

    private fun clipCanvas(canvas: Canvas, path: Path) {
        canvas.clipOutPath(path)
    }

    fun updateBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        radius: Float,
        elevation: Float
    ) {
        // Update the rounded rect bounds
        clipPath.rewind()
        clipPath.addRoundRect(
            left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(),
            radius, radius, Path.Direction.CW
        )
        // The outline is in the shadow view's own coordinates, while the clip path uses this
        // layout's; bounds 10,20,110,70 give a 100x50 outline at 0,0.
        outline.setRoundRect(0, 0, right - left, bottom - top, radius)
        shadowView.layout(left, top, right, bottom)
        shadowView.elevation = elevation
        shadowView.invalidateOutline()
        shadowView.invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Draws nothing on a software canvas.
        if (!canvas.isHardwareAccelerated) {
            return
        }
        // Save and restore keep the clip-out from affecting later drawing.
        canvas.save()
        // Clip out the rounded rect so only the shadow around it is drawn
        clipCanvas(canvas, clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
