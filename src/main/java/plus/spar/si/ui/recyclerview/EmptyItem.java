/*
 * Recycler item that renders as an empty spacer of a fixed height. The annotation ties the item to
 * the Holder class and the item_empty layout, and on bind the stored height is written into the
 * spacer view's layout params.
 */
package plus.spar.si.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = EmptyItem.Holder.class, layout = R.layout.item_empty)
public class EmptyItem extends AnnotationRecyclerItem {

    private int height;

    public EmptyItem(int height) {
        this.height = height;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;

        h.setHeight(height);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_empty)
        View viewEmpty;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setHeight(int height) {
            // The params are changed in place and then set again so that the view requests a new
            // layout; for example, EmptyItem(48) makes the spacer 48 pixels tall.
            ViewGroup.LayoutParams layoutParams = viewEmpty.getLayoutParams();
            layoutParams.height = height;
            viewEmpty.setLayoutParams(layoutParams);
        }
    }
}
