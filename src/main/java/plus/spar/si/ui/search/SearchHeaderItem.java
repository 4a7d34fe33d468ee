/*
 * Provides a non-clickable RecyclerView row that shows a section title. The HolderCreator
 * annotation ties it to the header layout and the Holder class. Binding copies the stored text
 * into the holder's title view.
 */
package plus.spar.si.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        holder = SearchHeaderItem.Holder.class,
        layout = R.layout.item_search_header
)
public class SearchHeaderItem extends AnnotationRecyclerItem {

    private final String text;

    public SearchHeaderItem(String text) {
        this.text = text;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the adapter having created this holder from the annotation's Holder
        // class.
        Holder h = (Holder) holder;
        h.setTitle(text);
    }

    /**
     * The title view is bound in the constructor, so setTitle works right after construction.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)    TextView tvTitle;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
        }
    }
}
