/*
 * Renders one string choice in the contact dialog list and reports a tap to the dialog presenter
 * with that same string. The annotation ties the row to its holder class and layout, and the
 * holder fills its text view through ButterKnife.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = ContactDialogEntryItem.Holder.class, layout = R.layout.item_dialog_entry)
class ContactDialogEntryItem extends AnnotationRecyclerItem implements View.OnClickListener {

    private final ContactDialogPresenter presenter;
    private final String text;

    public ContactDialogEntryItem(final ContactDialogPresenter presenter, final String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final Holder castedHolder = (Holder) holder;
        castedHolder.bindText(this.text);
        // The click listener is set again on every bind because a recycled holder may last have
        // shown a different item.
        castedHolder.itemView.setOnClickListener(this);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;

        public Holder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills tvText through the generated binding; bindText depends on
            // this having run.
            ButterKnife.bind(this, itemView);
        }

        public void bindText(final String text){
            tvText.setText(text);
        }
    }

    @Override
    public void onClick(final View v) {
        // The row's own text is passed, so the presenter receives exactly the string that was
        // shown.
        this.presenter.finishWithSelection(text);
    }
}
