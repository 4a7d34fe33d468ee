/*
 * One row of the shopping list chooser. The HolderCreator annotation ties it to the
 * item_dialog_entry layout and the Holder class. Binding writes the list's name into the row and
 * makes this item the row's click listener, so a tap passes its ShoppingList to the presenter's
 * chooseList.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.shoppinglist.ShoppingList;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = ShoppingListChooserDialogEntryItem.Holder.class, layout = R.layout.item_dialog_entry)
class ShoppingListChooserDialogEntryItem extends AnnotationRecyclerItem implements View.OnClickListener {

    private final ShoppingList shoppingList;
    private final ShoppingListChooserPresenter listener;

    public ShoppingListChooserDialogEntryItem(final ShoppingListChooserPresenter listener,
            final ShoppingList shoppingList) {
        this.listener = listener;
        this.shoppingList = shoppingList;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Holder entryHolder = (Holder) holder;
        entryHolder.setName(shoppingList.getName());
        // The listener is set again on every bind. A recycled holder therefore always reports the
        // list it currently shows.
        entryHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        listener.chooseList(shoppingList);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;

        public Holder(final View itemView) {
            super(itemView);
            // Fills tvText from the item layout. The name cannot be set before this has run.
            ButterKnife.bind(this, itemView);
        }

        public void setName(final String name) {
            tvText.setText(name);
        }
    }

}
