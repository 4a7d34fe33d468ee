/*
 * Renders one contact by its full name and reports a tap to the share contacts list presenter with
 * the whole Contact. The annotation picks the holder and layout, and the holder binds its name
 * view through ButterKnife.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.contacts.Contact;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = ContactItem.Holder.class, layout = R.layout.item_shopping_list_contact_item)
class ContactItem extends AnnotationRecyclerItem implements View.OnClickListener {

    private final ShoppingListShareContactsListPresenter presenter;
    private final Contact contact;

    public ContactItem(final ShoppingListShareContactsListPresenter presenter,
        final Contact contact) {
        this.presenter = presenter;
        this.contact = contact;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final Holder castedHolder = (Holder) holder;
        // Only the full name is shown, and it is rebound on each bind because holders are
        // recycled.
        castedHolder.bindText(this.contact.getContactFullName());
        // The listener is reset on every bind so a recycled holder reports this item, not the one
        // it showed before.
        castedHolder.itemView.setOnClickListener(this);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindText(final String text) {
            tvName.setText(text);
        }
    }

    @Override
    public void onClick(final View v) {
        // The full Contact object is handed over, not just the name that was displayed.
        this.presenter.checkContact(this.contact);
    }
}
