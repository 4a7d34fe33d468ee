/*
 * Builds view holders from a HolderCreator annotation. The holder's constructor that takes a View
 * is looked up once in init; each create call then inflates the annotated layout and passes the
 * view to that constructor.
 */
package si.garratia.inuit.android.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.Constructor

class AnnotationHolderCreator(holder: HolderCreator) : RecyclerViewItemHolderCreator<RecyclerView.ViewHolder> {
    private val layoutRes: Int = holder.layout
    private val holderConstructor: Constructor<out RecyclerView.ViewHolder>

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        val view: View = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return try {
            holderConstructor.newInstance(view)
        } catch (e: Exception) {
            // Reflection failures, including exceptions thrown inside the holder's constructor,
            // are rethrown as unchecked.
            throw IllegalStateException(e)
        }
    }

    init {
        holderConstructor = try {
            // A holder class without a (View) constructor fails here, when the creator is built,
            // rather than on the first create.
            holder.holder.java.getDeclaredConstructor(View::class.java) as Constructor<out RecyclerView.ViewHolder>
        } catch (e: Exception) {
            throw IllegalStateException("Can't create holder")
        }
    }
}
