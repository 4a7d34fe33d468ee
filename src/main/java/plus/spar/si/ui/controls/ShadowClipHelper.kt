package plus.spar.si.ui.controls

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes

object ShadowClipHelper {

    /**
     * Adds a clipped shadow for the target to the parent's overlay, once per target
     */
    @JvmStatic
    fun applyClippedShadow(
        parent: ViewGroup,
        target: View,
        @DimenRes cornerRadius: Int
    ) {
        val context = target.context
        val shadowView = ClippedShadowLayout(context)
        // The tag marks a handled target, and any other tag is overwritten. Removing the target's
        // outline drops its own shadow, so only the clipped one appears.
        if (target.tag != TAG) {
            target.outlineProvider = null
        } else {
            return  // Already applied
        }
        parent.overlay.add(shadowView)
        // Overlay children are not laid out automatically. Target bounds are relative to its own
        // parent and are read only once.
        shadowView.layout(0, 0, parent.width, parent.height)
        shadowView.updateBounds(
            target.left, target.top, target.right, target.bottom,
            target.resources.getDimension(cornerRadius), target.elevation
        )
        // Save that it was already applied
        target.tag = TAG
    }

    private const val TAG = "ClippedShadowView"
}
