/*
 * Binds one Catalog into a chooser grid cell. The adapter builds a Holder from the layout named in
 * @HolderCreator, and onBindViewHolderEx copies the catalog's image, title, date range and preview
 * flag into that holder. Each field setter on Holder writes one view, so the bind method only
 * chooses which catalog value goes where.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Date;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.controls.RotatedImageView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewDataItem;

@HolderCreator(holder = CatalogChooserItem.Holder.class, layout = R.layout.item_catalog_chooser)
public class CatalogChooserItem extends RecyclerViewDataItem<Catalog> {

    public CatalogChooserItem(Catalog dataItem, @Nullable DataItemClickListener<Catalog> clickListener) {
        super(dataItem, clickListener);
    }

    @Override
    protected void onBindViewHolderEx(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on the adapter having created this holder from the Holder class named in
        // @HolderCreator.
        Holder h = (Holder) holder;
        Catalog catalog = getItem();
        h.setImage(catalog.getImage());
        h.setTitle(catalog.getTitle());
        h.setDateRange(catalog.getStartDate(), catalog.getEndDate());
        // Visibility is set on every bind in both directions, so a recycled holder does not keep
        // the previous catalog's preferential badge.
        h.setPreferentialVisible(catalog.isPreview());
    }

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_catalog) RotatedImageView image;
        @BindView(R.id.tv_title) TextView title;
        @BindView(R.id.tv_date) TextView date;
        @BindView(R.id.preferential_layout_stub) @Nullable ViewStub preferentialLayoutStub;
        @BindView(R.id.preferential_layout) @Nullable View preferentialLayout;

        public Holder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated
            // CatalogChooserItem$Holder_ViewBinding, so the setters below need this to have run
            // first.
            ButterKnife.bind(this, itemView);
        }

        public void setDateRange(Date startDate, Date endDate) {
            // The text comes from FormatUtils.formatDateRange, which receives the item view's
            // context and both dates.
            this.date.setText(FormatUtils.formatDateRange(itemView.getContext(), startDate, endDate));
        }

        public void setImage(String imageUrl) {
            image.load(imageUrl);
        }

        public void setPreferentialVisible(boolean visible) {
            // The view returned by showOrInflate is stored back in the field, so the next bind of
            // this recycled holder passes that view in again along with the stub.
            preferentialLayout = ViewUtils.showOrInflate(visible, preferentialLayout, preferentialLayoutStub, R.drawable.ic_preferential_promotion);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }
    }
}
