/*
 * A list row that shows a fixed title and description, used when a tab has no content. Each value
 * is set once in the constructor and written to its view on every bind.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = MySparEmptyTabItem.Holder.class, layout = R.layout.item_my_spar_empty_tab)
public class MySparEmptyTabItem extends AnnotationRecyclerItem {

	private final String title;
	private final String description;

	/**
	 * Both strings are final, so a recycled holder always receives the same text for this item.
	 */
	public MySparEmptyTabItem(String title, String description) {
		this.title = title;
		this.description = description;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		Holder holder = (Holder) viewHolder;
		holder.setTitle(title);
		holder.setDescription(description);
	}

	public static class Holder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_title)
		TextView tvTitle;

		@BindView(R.id.tv_description)
		TextView tvDescription;

		public Holder(View itemView) {
			super(itemView);
			// The holder binds its own views at construction, so setTitle and setDescription can
			// be called right after creation.
			ButterKnife.bind(this, itemView);
		}

		public void setDescription(String description) {
			this.tvDescription.setText(description);
		}

		public void setTitle(String title) {
			this.tvTitle.setText(title);
		}
	}
}
