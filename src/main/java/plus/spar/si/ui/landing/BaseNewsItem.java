/*
 * Recycler list rows that show a RichNews item with an image, a title, side margins and an
 * optional preferential badge. The Holder finds its views through ButterKnife when it is built.
 * onBindViewHolder then pushes the item's data into it, and the item itself becomes the click
 * listener for the whole row. Subclasses reach the navigator through getNavigator. The badge view
 * is inflated lazily from a stub the first time a preview item is bound to a holder.
 */
package plus.spar.si.ui.landing;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import app.home.items.LandingListener;

import plus.spar.si.api.landing.RichNews;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;

import app.info.items.AdapterRecycledPool;

abstract class BaseNewsItem<T extends RichNews> extends AnnotationRecyclerItem
    implements
    View.OnClickListener {

  private final T item;
  /**
   * When null, the margins stay as the layout sets them. True puts the large margin on the left;
   * false puts it on the right.
   */
  private final Boolean largeMargin;
  private final LandingListener navigator;

  BaseNewsItem(LandingListener navigator, T item, Boolean largeMargin) {
    this.navigator = navigator;
    this.item = item;
    this.largeMargin = largeMargin;
  }

  public T getItem() {
    return item;
  }

  protected LandingListener getNavigator() {
    return navigator;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Holder h = (Holder) holder;

    // The listener is set again on every bind, so a reused holder's clicks go to the item it shows
    // now, not to the one bound before.
    h.setClickListener(this);

    h.loadImage(item.getImage());
    h.setTitle(item.getTitle());
    h.setSideMargins(this.largeMargin);
    h.setPreferentialVisible(item.isPreview());
  }

  public static class Holder extends RecyclerView.ViewHolder implements AdapterRecycledPool.Recyclable {
    @BindView(R.id.img_news) RoundishNetworkImageView image;
    @BindView(R.id.tv_title) SparTextView title;
    @BindView(R.id.cv_news) View root;
    @BindView(R.id.preferential_layout_stub) @Nullable ViewStub preferentialLayoutStub;
    @BindView(R.id.preferential_layout) @Nullable View preferentialLayout;

    public Holder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void onRecycled() {
      // Runs through the Recyclable contract; the next bind sets a new image through loadImage.
      image.load(null);
    }

    public void loadImage(String image) {
      this.image.load(image);
    }

    @SuppressWarnings("WeakerAccess")
    public void setSideMargins(Boolean largeMarginIsLeft) {
      if (largeMarginIsLeft != null) {
        Resources res = root.getResources();
        int small = res.getDimensionPixelSize(R.dimen.news_item_small_side_margin);
        int large = res.getDimensionPixelSize(R.dimen.news_item_large_side_margin);
        // With true, the left margin gets the large size and the right the small size; with false
        // the two sizes swap.
        ViewUtils.setHorizontalMargins(root, largeMarginIsLeft ? large : small, !largeMarginIsLeft ? large : small);
      }
    }

    public void setClickListener(View.OnClickListener onClickListener) {
      itemView.setOnClickListener(onClickListener);
    }

    @SuppressWarnings("WeakerAccess")
    public void setPreferentialVisible(boolean visible) {
      // The stub is inflated at most once: after that preferentialLayout is non-null, and later
      // binds only toggle its visibility. A non-preview item on a holder without a badge changes
      // nothing. The cast below requires the stub's layout root to be an ImageView.
      if (preferentialLayout == null) {
        if (visible && preferentialLayoutStub != null) {
          preferentialLayout = preferentialLayoutStub.inflate();
          ((ImageView)preferentialLayout).setImageDrawable(ViewUtils.getCompatDrawable(preferentialLayout.getContext(), R.drawable.ic_preferential_coupon));
        }
      } else {
        ViewUtils.setVisibleOrGone(visible, preferentialLayout);
      }
    }

    public void setTitle(String title) {
      this.title.setText(title);
    }
  }
}
