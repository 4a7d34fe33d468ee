/*
 * Adapter that removes focus from edit fields in rows detached from the window, so a recycled row
 * does not keep a focused field.
 */
package app.core

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.info.items.EditTextHolder
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class FocusClearingAdapter : RecyclerViewAdapter() {

    private fun clearFocusIfFocused(editText: EditText?) {
        if (editText?.isFocused == true) {
            editText.clearFocus()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EditTextHolder) {
            clearFocusIfFocused(holder.editText)
            // The editText property and findEditText's result are both checked; each is cleared
            // only if it is focused, and null is skipped.
            clearFocusIfFocused(holder.findEditText())
        }
    }
}
