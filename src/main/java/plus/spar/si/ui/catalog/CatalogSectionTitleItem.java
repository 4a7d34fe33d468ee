/*
 * Recycler item for a catalog section heading. It stores a section index, title, optional
 * description and highlight flag, and binds them to the Holder's two text views. getTabPosition
 * returns the section index, which lets tab-syncing code map this row to its tab.
 */
package plus.spar.si.ui.catalog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * Title row that opens a catalog section. It belongs to the section's tab, so scrolling onto it
 * selects that tab.
 */
@HolderCreator(holder = CatalogSectionTitleItem.Holder.class, layout = R.layout.item_catalog_section_title)
public class CatalogSectionTitleItem extends AnnotationRecyclerItem implements TabPositioned {
    /**
     * Reported unchanged as the tab position, so it has to line up with the index of the matching
     * tab.
     */
    private final int sectionIndex;
    private final String title;
    private final String description;
    private final boolean highlight;

    public CatalogSectionTitleItem(int sectionIndex, String title, String description, boolean highlight) {
        this.sectionIndex = sectionIndex;
        this.title = title;
        this.description = description;
        this.highlight = highlight;
    }

    @Override
    public int getTabPosition() {
        return sectionIndex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        h.title.setText(title);
        // A highlighted section shows its title in red.
        h.title.setTextColor(ContextCompat.getColor(h.itemView.getContext(), highlight ? R.color.spar_red : R.color.spar_black));
        // A null or empty description hides its view with gone rather than invisible, so the row
        // shrinks to just the title. The text is still set afterwards, so a recycled holder does
        // not keep an earlier row's description.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(description), h.description);
        h.description.setText(description);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            description = itemView.findViewById(R.id.tv_description);
        }
    }
}
