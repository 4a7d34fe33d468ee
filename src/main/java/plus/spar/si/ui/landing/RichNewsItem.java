/*
 * Landing list item for a rich news entry. It binds through the shared news holder and the
 * item_landing_news layout, and a click asks the navigator to show the wrapped news.
 */
package plus.spar.si.ui.landing;

import android.view.View;

import hu.spar.mobile.R;

import app.home.items.LandingListener;

import plus.spar.si.api.landing.RichNews;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(holder = BaseNewsItem.Holder.class, layout = R.layout.item_landing_news)
class RichNewsItem extends BaseNewsItem<RichNews> {
    RichNewsItem(LandingListener handler, RichNews news, boolean secondColumn) {
        super(handler, news, secondColumn);
    }

    @Override
    public void onClick(View view) {
        getNavigator().showRichNews(getItem());
    }
}
