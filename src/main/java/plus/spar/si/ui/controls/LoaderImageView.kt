/*
 * Image view that shows a large CircularProgressDrawable as its image from construction on;
 * setColorSchemeColors recolors that drawable.
 */
package plus.spar.si.ui.controls

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

open class LoaderImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Runs before the lateinit declaration below in source order; this works because that property
     * has no initializer to overwrite the value set here.
     */
    init {
        initSpinner(context)
    }

    private lateinit var circularProgressDrawable: CircularProgressDrawable

    private fun initSpinner(context: Context) {
        circularProgressDrawable =
            CircularProgressDrawable(context)
        circularProgressDrawable.setStyle(CircularProgressDrawable.LARGE)
        setImageDrawable(circularProgressDrawable)
    }

    fun setColorSchemeColors(vararg colors: Int) {
        circularProgressDrawable.setColorSchemeColors(*colors)
    }
}
