/*
 * Provides a clickable search-result row for an article. It shows the item's name and, on tap,
 * passes the same ShoppingListItem to the callback given at construction. Holders are recycled, so
 * each bind points the row view's click listener at this item.
 */
package plus.spar.si.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import app.search.ShoppingListCallback;

import plus.spar.si.api.shoppinglist.ShoppingListItem;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        holder = SearchItem.Holder.class,
        layout = R.layout.item_search
)
public class SearchItem extends AnnotationRecyclerItem implements View.OnClickListener {

    /**
     * Receives taps. In the search fragments this is the fragment's loader.
     */
    private final ShoppingListCallback callback;
    private final ShoppingListItem item;

    public SearchItem(ShoppingListCallback callback, ShoppingListItem item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        h.setName(item.getName());
        // The listener is reset on every bind. A recycled holder view still carries the listener
        // of the row last bound to it, so skipping this would make taps act on the wrong item.
        h.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap makes one call with the item given at construction. The callback must be
        // non-null.
        callback.addToShoppingList(item);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)    TextView tvName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setName(String name) {
            tvName.setText(name);
        }
    }
}
