/*
 * Abstract recycler item that draws one catalog as a favourites banner and handles taps on it.
 * Binding fills the holder with the catalog image, title, optional date and preferential badge. A
 * tap either asks the CatalogActions callback to remove the catalog or records an analytics click
 * and opens its details. Both choices use the same test: the catalog's activated flag and the
 * item's own activated flag must both be true.
 */
package plus.spar.si.ui.myfavourites;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import catalog.presenters.CatalogActions;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;

import app.analytics2.AnalyticsDispatcher;

public abstract class MyFavouritesBaseItem extends AnnotationRecyclerItem implements View.OnClickListener {
    private final CatalogActions callback;
    private final Catalog catalog;
    /**
     * Lets the same catalog show as plain even when the catalog itself is activated.
     */
    private final boolean activated;

    public MyFavouritesBaseItem(CatalogActions callback, Catalog catalog, boolean activated) {
        this.callback = callback;
        this.catalog = catalog;
        this.activated = activated;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _h, int position) {
        Holder holder = (Holder) _h;
        Context context = _h.itemView.getContext();

        // For example, an activated catalog in an item built with activated false gets its own
        // title and no date.
        boolean myFavouritesActivated = catalog.isMyFavouritesActivated() && activated;
        holder.setImage(catalog.getImage());
        holder.setTitle(myFavouritesActivated ? context.getString(R.string.my_favourites_item_activated_title) : catalog.getTitle());
        // A null date makes the holder hide the date view.
        holder.setDate(myFavouritesActivated ? context.getString(R.string.my_favourites_item_activated_date, FormatUtils.formatLongDate(context, catalog.getEndDate())) : null);
        holder.setPreferential(catalog.isPreview());

        // The item itself is the listener and is set again on every bind, so a recycled row always
        // acts for this item's catalog.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Same condition as in binding, so a row showing the activated text removes the catalog
        // when tapped.
        if (activated && catalog.isMyFavouritesActivated()) {
            callback.removeCatalog(catalog);
        } else {
            // The catalog id is sent as a string before the details open.
            AnalyticsDispatcher.getInstance().onMy5BannerClicked(String.valueOf(catalog.getId()));
            callback.openCatalogDetails(catalog);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        RoundishNetworkImageView ivBackground;
        @BindView(R.id.tv_title)
        SparTextView tvTitle;
        @BindView(R.id.tv_date)
        SparTextView tvDate;

        /**
         * Both preferential fields are nullable because a row may hold the stub, the inflated
         * layout, or neither.
         */
        @BindView(R.id.preferential_layout)
        @Nullable
        View preferentialLayout;
        @BindView(R.id.preferential_layout_stub)
        @Nullable
        ViewStub preferentialLayoutStub;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setDate(String date) {
            // A null date hides the view with GONE so it takes no space; otherwise the text is
            // set.
            boolean hasDate = date != null;

            ViewUtils.setVisibleOrGone(hasDate, tvDate);
            if (hasDate) {
                tvDate.setText(date);
            }
        }

        public void setImage(String image) {
            ivBackground.load(image);
        }

        public void setPreferential(boolean setPreferential) {
            // The returned view is stored, so later binds work with it instead of the stub.
            preferentialLayout = ViewUtils.showOrInflate(setPreferential, preferentialLayout, preferentialLayoutStub, R.drawable.ic_preferential_catalog);
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
        }
    }
}
