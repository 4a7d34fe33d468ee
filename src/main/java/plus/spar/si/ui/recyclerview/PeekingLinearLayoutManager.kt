/*
 * Layout manager that forces each child's width to a fraction of the RecyclerView's width, minus a
 * fixed offset, so that part of the next item stays visible. The width is rewritten every time
 * RecyclerView checks an item's layout params.
 */
package plus.spar.si.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PeekingLinearLayoutManager : LinearLayoutManager {

    private var peekingOffset: Int = 0
    private var ratio: Float = 1f

    @JvmOverloads
    constructor(
        context: Context?,
        orientation: Int = RecyclerView.VERTICAL,
        reverseLayout: Boolean = false,
        peekingOffset: Int = 0,
        ratio: Float = 1f
    ) : super(context, orientation, reverseLayout) {
        // Keeps the width settings given here. The attribute-based constructor leaves them at
        // offset 0 and ratio 1, so children fill the whole width.
        this.peekingOffset = peekingOffset
        this.ratio = ratio
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
    }

    fun setPeekingOffset(peekingOffset: Int) {
        this.peekingOffset = peekingOffset
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // Takes the width in pixels; for example, a width of 1000 with ratio 0.8 and offset 40
        // gives 800 - 40 = 760. Returning true means the params are always accepted and never
        // replaced, even when lp is null and nothing is set.
        lp?.width = (width * ratio).toInt() - peekingOffset
        return true
    }
}
