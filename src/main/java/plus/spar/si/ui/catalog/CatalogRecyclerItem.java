/*
 * Base class for catalog rows that can play a one-off animation. Each item stores a string in a
 * shared StateBundle under a key built from its id and list index. On bind, the holder animates if
 * that string equals getActiveValue(). When the animation ends, the value is reset to "0" so a
 * rebind does not replay it.
 */
package plus.spar.si.ui.catalog;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.info.items.StateBundle;

import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;

public abstract class CatalogRecyclerItem extends AnnotationRecyclerItem implements BaseAnimationViewHolder.AnimationEndListener {

    private final StateBundle store;
    private final String cacheKey;

    public CatalogRecyclerItem(final StateBundle store, final long id, final int index) {
        this.store = store;
        this.cacheKey = FormatUtils.animatedId(String.valueOf(id), index);
    }

    public abstract String getInactiveValue();

    public abstract String getPendingValue();

    public abstract String getActiveValue();

    @Override
    public void onAnimationEnd() {
        store.putString(cacheKey, "0");
    }

    @CallSuper
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Without a store, animation handling is skipped entirely and the holder is not cast. With
        // a store, the holder must be a BaseAnimationViewHolder.
        if(store != null) {
            final BaseAnimationViewHolder vh = (BaseAnimationViewHolder) holder;
            final String prev = store.getString(cacheKey, "0");
            vh.setAnimationEndListener(this);
            if (prev.equals(getActiveValue()))
                vh.startAnimation();
            else
                vh.clearListeners();
        }
    }

}
