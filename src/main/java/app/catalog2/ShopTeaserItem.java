/*
 * A recycler row built from the shop teaser layout that forwards any tap on the row to the
 * CouponView it was created with. The annotation ties the item to its holder class and layout.
 * Binding only installs the click listener, so the row shows whatever the layout itself holds.
 */
package app.catalog2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import hu.spar.mobile.R;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * init with CouponView
 */

@HolderCreator(
    holder = ShopTeaserItem.ShopTeaserHolder.class,
    layout = R.layout.item_supershop_teaser
)
public class ShopTeaserItem extends AnnotationRecyclerItem {

    private final CouponView model;

    /**
     * One listener instance is reused on every bind, and each tap calls back into the model.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            model.onTeaserClick();
        }
    };

    public ShopTeaserItem(CouponView model) {
        this.model = model;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShopTeaserHolder teaserHolder = (ShopTeaserHolder) holder;
        teaserHolder.itemView.setOnClickListener(clickListener);
    }


    public static class ShopTeaserHolder extends RecyclerView.ViewHolder {


        public ShopTeaserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
