/*
 * Renders a group heading row that shows a name and has no click handling. The annotation links
 * the row to its holder and layout, and the holder finds its text view through ButterKnife.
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

@HolderCreator(holder = ContactGroupItem.Holder.class, layout = R.layout.item_shopping_list_contact_group)
class ContactGroupItem extends AnnotationRecyclerItem {

    private final String groupName;

    public ContactGroupItem(final String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final Holder castedHolder = (Holder) holder;
        // The name is set on each bind because holders are reused across rows.
        castedHolder.bindText(this.groupName);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_group)
        TextView tvGroup;

        public Holder(final View itemView) {
            super(itemView);
            // ButterKnife.bind fills tvGroup before bindText can be used.
            ButterKnife.bind(this, itemView);
        }

        public void bindText(final String text) {
            tvGroup.setText(text);
        }
    }
}
