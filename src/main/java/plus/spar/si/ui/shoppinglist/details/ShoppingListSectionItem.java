/*
 * Represents a titled section header row in the shopping list details list. The annotation pairs
 * it with the holder class and row layout. The item stores only the title, and binding casts the
 * recycled holder and writes that title into its text view.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
		holder = ShoppingListSectionItem.Holder.class,
		layout = R.layout.item_shopping_list_section_item
)
class ShoppingListSectionItem extends AnnotationRecyclerItem {

	private final String title;

	public ShoppingListSectionItem(String title) {
		this.title = title;
	}

	public static class Holder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_shopping_list_coupons_title)
		TextView tvTitle;

		public Holder(View view) {
			super(view);
			// The holder binds its views once at creation, so bindTitle can run on every rebind
			// without looking up views.
			ButterKnife.bind(this, view);
		}

		public void bindTitle(String title) {
			tvTitle.setText(title);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast assumes the adapter hands back the holder named in the annotation; any other
		// holder type throws here.
		ShoppingListSectionItem.Holder itemHolder = (ShoppingListSectionItem.Holder) holder;
		itemHolder.bindTitle(title);
	}
}
