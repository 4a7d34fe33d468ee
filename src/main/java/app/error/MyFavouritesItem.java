/*
 * Recycler item for a catalog shown among favourites, bound to the item_landing_my_favourite
 * layout through HolderCreator. Its behaviour comes from MyFavouritesBaseItem, which receives the
 * actions, the catalog and the posActivated flag unchanged.
 */
package app.error;

import android.view.View;

import hu.spar.mobile.R;

import catalog.presenters.CatalogActions;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.myfavourites.MyFavouritesBaseItem;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = MyFavouritesItem.MyFavouritesItemHolder.class, layout = R.layout.item_landing_my_favourite)
public class MyFavouritesItem extends MyFavouritesBaseItem {

    public MyFavouritesItem(CatalogActions actions, Catalog catalog, boolean posActivated) {
        super(actions, catalog, posActivated);
    }

    public static class MyFavouritesItemHolder extends MyFavouritesBaseItem.Holder {

        public MyFavouritesItemHolder(View itemView) {
            super(itemView);
        }
    }
}
