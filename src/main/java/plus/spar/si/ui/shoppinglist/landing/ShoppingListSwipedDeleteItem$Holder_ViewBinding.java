package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

/**
 * Binds the three Holder views by id; findRequiredView throws if a view is missing from the
 * inflated layout.
 */
public class ShoppingListSwipedDeleteItem$Holder_ViewBinding implements Unbinder {
    private ShoppingListSwipedDeleteItem.Holder holder;

    @UiThread
    public ShoppingListSwipedDeleteItem$Holder_ViewBinding(ShoppingListSwipedDeleteItem.Holder holder,
            View source) {
        this.holder = holder;
        holder.containerItem = Utils.findRequiredView(source, R.id.container_item, "field 'containerItem'");
        holder.undoContainer = Utils.findRequiredView(source, R.id.undo_container, "field 'undoContainer'");
        holder.swipedStatusText = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'swipedStatusText'", TextView.class);
    }

    /**
     * Clears the holder's view fields. A second unbind throws because the holder reference is
     * already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShoppingListSwipedDeleteItem.Holder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.containerItem = null;
        holder.undoContainer = null;
        holder.swipedStatusText = null;
    }
}
