/*
 * Shows a Throwable as one list row. The item keeps the error and passes it to its holder on bind,
 * which asks ErrorMessages for a title and description using the application instance as context
 * and writes them into the error-state layout.
 */
package app.error

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ErrorMessages
import app.ui.binding.ErrorStateBinding
import hu.spar.mobile.R
import plus.spar.si.SparApplication
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = ErrorRecyclerItem.ErrorViewHolder::class, layout = R.layout.partial_my_spar_error)
class ErrorRecyclerItem(private val error: Throwable) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ErrorViewHolder).bindError(error)
    }

    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ErrorStateBinding.bind(itemView)

        fun bindError(error: Throwable) {
            // Title and description for the error, or null when there is nothing to show
            val pair = ErrorMessages.getErrorPair(SparApplication.getInstance(), error)
            // When no pair comes back, both text views are left as they are, so a reused holder
            // keeps the text from its last bind.
            if (pair != null) {
                binding.errorTitle.text = pair.first
                binding.errorDescription.text = pair.second
            }
        }
    }
}
