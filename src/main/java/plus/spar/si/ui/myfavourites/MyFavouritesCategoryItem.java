/*
 * Provides a list item for a category heading in the favourites catalog. The HolderCreator
 * annotation pairs it with the nested Holder class and the item layout. Binding formats the stored
 * title with FormatUtils.favouritesCategoryTitle and sets it on the holder's text view.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = MyFavouritesCategoryItem.Holder.class, layout = R.layout.item_my_favourites_category)
public class MyFavouritesCategoryItem extends AnnotationRecyclerItem {

    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_category_title)
        SparTextView tvTitle;

        @BindView(R.id.top_category_root)
        View root;

        public Holder(View itemView) {
            super(itemView);
            // Binding in the constructor makes tvTitle usable as soon as the holder exists.
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String text) {
            tvTitle.setText(text);
        }
    }

    private final PromoSetting promoSetting;
    private final String title;

    public MyFavouritesCategoryItem(PromoSetting promoSetting, String title) {
        this.promoSetting = promoSetting;
        this.title = title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes this item's view holder was built from the annotation's Holder class.
        // Any other holder type throws ClassCastException.
        MyFavouritesCategoryItem.Holder favouritesHolder = (MyFavouritesCategoryItem.Holder) holder;
        favouritesHolder.setTitle(FormatUtils.favouritesCategoryTitle(holder.itemView.getContext(), title));
    }
}
