/*
 * A shared view-holder pool that resets its per-type capacity to maxRecycle whenever the adapter
 * reports a full data change, and notifies each holder implementing Recyclable when it is handed
 * to the pool.
 */
package app.info.items;

import androidx.recyclerview.widget.RecyclerView;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class AdapterRecycledPool extends RecyclerView.RecycledViewPool {

    public interface Recyclable {
        void onRecycled();
    }

    public AdapterRecycledPool(final RecyclerViewAdapter adapter, final int maxRecycle) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is overridden, so item-range notifications such as inserts or
                // removals leave the caps as they were.
                for (Integer type : adapter.snapshotViewTypes()) {
                    setMaxRecycledViews(type, maxRecycle);
                }
            }
        });
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        super.putRecycledView(scrap);
        // The callback runs after super has taken the holder.
        if (scrap instanceof Recyclable) {
            ((Recyclable) scrap).onRecycled();
        }
    }
}
