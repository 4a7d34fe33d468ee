package si.garratia.inuit.android.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * An item whose holder and layout come from its [HolderCreator] annotation.
 */
abstract class AnnotationRecyclerItem : RecyclerViewItem() {

    override fun getViewHolderCreator(): RecyclerViewItemHolderCreator<out RecyclerView.ViewHolder> {
        val holder = javaClass.getAnnotation(HolderCreator::class.java)
            ?: throw IllegalStateException("${javaClass.name} has no @HolderCreator")
        return AnnotationHolderCreator(holder)
    }
}
