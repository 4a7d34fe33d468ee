/*
 * Represents one shop as a row in a recycler list. The item holds the Shop and a selection
 * listener, and onBindViewHolder fills a Holder with the title, the open-hours labels and the
 * distance from the last known device location. Taps on the row are debounced and passed to the
 * listener with the item's shop. Holder gets its views through ButterKnife.bind and offers small
 * methods that the item calls while binding.
 */
package plus.spar.si.ui.location;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.shop.select.ShopSelectionListener;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;
import plus.spar.si.api.location.Shop;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * Names the holder class and row layout used to create this item's view holder.
 */
@HolderCreator(holder=ShopItem.Holder.class, layout=R.layout.item_shop)
public class ShopItem extends AnnotationRecyclerItem
{
	private final Shop					 shop;
	private final ShopSelectionListener selectionListener;

	public ShopItem(ShopSelectionListener selectionListener, Shop shop)
	{
		this.selectionListener = selectionListener;
		this.shop = shop;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// The cast assumes the holder was created from the class named in the annotation above.
		Holder itemHolder = (Holder) holder;
		final Context context = holder.itemView.getContext();

		// Item click
		itemHolder.setItemClickListener(new DebouncedClickListener()
		{
			@Override
			public void onDebouncedClick(View v)
			{
				// The listener is set again on every bind, replacing any left on a recycled row; a
				// null selection listener makes taps do nothing.
				if (getClickListener(ShopItem.this) != null)
					getClickListener(ShopItem.this).onShopSelected(getShop(ShopItem.this));
			}
		});

		// Data
		itemHolder.bindTitle(shop.getTitle());
		itemHolder.bindOpenHours(shop);

		// Distance
		final Location location = SparApplication.getInstance().getLocationHandler().getLastLocation();

		// Distance shows only when both the device location and the shop's geo point exist;
		// otherwise both distance views are hidden, so a recycled row keeps no old value.
		if (location != null && shop.getLocation() != null && shop.getLocation().getGeo() != null)
			itemHolder.showDistance(context, shop.getLocation().getGeo().getDistance(location.getLatitude(), location.getLongitude()));
		else
			itemHolder.hideDistance();
	}

	/**
	 * Accessors used by the anonymous click listener to reach this item's listener and shop.
	 */
	static ShopSelectionListener getClickListener(ShopItem holder)
	{
		return holder.selectionListener;
	}

	static Shop getShop(ShopItem holder)
	{
		return holder.shop;
	}

	public static class Holder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.tv_title) SparTextView		 tvTitle;
		@BindView(R.id.tv_open_until_label) SparTextView tvOpenUntilLabel;
		@BindView(R.id.tv_open_until_value) SparTextView tvOpenUntilValue;
		@BindView(R.id.tv_opens_today) SparTextView		 tvOpensToday;
		@BindView(R.id.tv_closed) SparTextView			 tvClosed;
		@BindView(R.id.tv_distance) SparTextView		 tvDistance;
		@BindView(R.id.iv_distance) ImageView			 ivDistance;

		public Holder(View itemView)
		{
			super(itemView);
			// Fills the annotated fields through ShopItem$Holder_ViewBinding.
			ButterKnife.bind(this, itemView);
		}

		public void hideDistance()
		{
			tvDistance.setVisibility(View.GONE);
			ivDistance.setVisibility(View.GONE);
		}

		/**
		 * Sets the formatted distance and makes both distance views visible again after an earlier
		 * hideDistance.
		 */
		public void showDistance(Context context, float distance)
		{
			tvDistance.setText(FormatUtils.formatDistance(context, distance));
			tvDistance.setVisibility(View.VISIBLE);
			ivDistance.setVisibility(View.VISIBLE);
		}

		public void setItemClickListener(View.OnClickListener onClickListener)
		{
			itemView.setOnClickListener(onClickListener);
		}

		public void bindOpenHours(Shop shop)
		{
			// The same helper as the details screen, with item-row spacing and margin.
			FormatUtils.updateOpenHoursViews(shop, tvOpenUntilLabel, tvOpenUntilValue, tvClosed, tvOpensToday, R.dimen.shop_item_label_spacing, R.dimen.shop_item_label_left_margin);
		}

		public void bindTitle(String title)
		{
			tvTitle.setText(title);
		}
	}
}
