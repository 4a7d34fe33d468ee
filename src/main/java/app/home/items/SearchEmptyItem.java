/*
 * Recycler row shown for an empty search result: the HolderCreator annotation ties the item to its
 * layout and holder class, and binding does nothing because the row carries no data.
 */
package app.home.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(layout = R.layout.item_general_product_search_empty, holder = SearchEmptyItem.SearchEmptyHolder.class)
public class SearchEmptyItem extends AnnotationRecyclerItem {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // no-op
    }

    /**
     * The holder only wraps the inflated row view.
     */
    public static class SearchEmptyHolder extends RecyclerView.ViewHolder {

        public SearchEmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
