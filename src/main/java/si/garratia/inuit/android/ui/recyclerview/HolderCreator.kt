package si.garratia.inuit.android.ui.recyclerview

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Names the holder class and the layout of an [AnnotationRecyclerItem]; read by [AnnotationHolderCreator].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class HolderCreator(val holder: KClass<out RecyclerView.ViewHolder>, @LayoutRes val layout: Int)
