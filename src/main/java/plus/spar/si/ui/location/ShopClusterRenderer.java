/*
 * Draws shop markers on a Google map for the maps-utils clustering library. A single shop gets an
 * open or closed pin and is tagged with its Shop. A cluster gets a round red-ringed badge showing
 * the exact shop count. The constructor prepares one IconGenerator, and the badge bitmaps it draws
 * are cached per count and reused both when a cluster marker first renders and when it updates. An
 * optional listener is told about each single-shop marker once it is on the map.
 */
package plus.spar.si.ui.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import hu.spar.mobile.R;

import app.shop.select.ShopClusterItem;

public class ShopClusterRenderer extends DefaultClusterRenderer<ShopClusterItem> {

	/**
	 * Optional; while it is null, onClusterItemRendered only tags the marker.
	 */
	private ClusterItemRenderedListener listener;

	public interface ClusterItemRenderedListener {

		/**
		 * Called after the marker for a single shop exists and already carries that shop as its
		 * tag.
		 */
		void onItemRendered(ShopClusterItem item, Marker marker);
	}

	private final IconGenerator iconGenerator;

	/**
	 * Badge icons keyed by bucket, which getBucket makes the exact cluster size, so each distinct
	 * count is drawn only once; two clusters of 12 shops share one descriptor. Entries are never
	 * removed.
	 */
	private SparseArray<BitmapDescriptor> iconCache = new SparseArray<>();

	public ShopClusterRenderer(final Context context, final GoogleMap map, final ClusterManager<ShopClusterItem> clusterManager) {
		super(context, map, clusterManager);

		this.iconGenerator = new IconGenerator(context);
		// The content view must be set before setTextAppearance, because IconGenerator applies the
		// style to the text view it found in that view.
		this.iconGenerator.setContentView(createClusterTextView(context));
		this.iconGenerator.setTextAppearance(R.style.ShopClusterTextAppearance);
		this.iconGenerator.setBackground(createClusterBackground(context));
	}

	private LayerDrawable createClusterBackground(final Context context) {
		final ShapeDrawable backgroundOvalCircle = new ShapeDrawable(new OvalShape());
		backgroundOvalCircle.getPaint().setColor(context.getResources().getColor(R.color.spar_white));

		final ShapeDrawable backgroundOval = new ShapeDrawable(new OvalShape());
		backgroundOval.getPaint().setColor(context.getResources().getColor(R.color.spar_red));

		// Layer order matters: index 0 is the red oval underneath and index 1 the white one.
		// setLayerInset below shrinks the white oval by strokeWidth on every side, so a red ring
		// of that width shows around the white centre.
		final LayerDrawable backgroundDrawable = new LayerDrawable(new Drawable[] {backgroundOval, backgroundOvalCircle});
		final int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.shop_map_cluster_stroke_width);
		backgroundDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
		return backgroundDrawable;
	}

	private SquareTextView createClusterTextView(final Context context) {
		final SquareTextView clusterTextView = new SquareTextView(context);
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clusterTextView.setLayoutParams(layoutParams);
		// IconGenerator finds its text view by this library id; without it makeIcon would have no
		// view to write the count into.
		clusterTextView.setId(R.id.amu_text);

		final int clusterPadding = context.getResources().getDimensionPixelSize(R.dimen.shop_map_cluster_text_padding);
		clusterTextView.setPadding(clusterPadding, clusterPadding, clusterPadding, clusterPadding);
		return clusterTextView;
	}

	@Override
	protected void onBeforeClusterItemRendered(ShopClusterItem item, MarkerOptions markerOptions) {
		markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getShop().isOpen() ? R.drawable.ic_location_open : R.drawable.ic_location_closed));
	}

	@Override
	protected int getBucket(@NonNull final Cluster<ShopClusterItem> cluster) {
		// Returning the exact size instead of the default grouped ranges makes every count its own
		// bucket, so the label and the cache key match the real number of shops.
		return cluster.getSize();
	}

	@NonNull
	@Override
	protected String getClusterText(final int bucket) {
		// The base text adds a plus sign for larger buckets; since the bucket here is the exact
		// count, stripping it shows 57 instead of 57+.
		return super.getClusterText(bucket).replace("+", "");
	}

	@Override
	protected void onClusterItemRendered(ShopClusterItem item, Marker marker) {
		// The tag holds the Shop, so later code such as onClusterItemUpdated can tell that this
		// marker belongs to a shop.
		marker.setTag(item.getShop());

		if(listener != null) {
			listener.onItemRendered(item, marker);
		}
	}

	@Override
	protected void onClusterItemUpdated(@NonNull ShopClusterItem item, @NonNull Marker marker) {
		// Only markers already tagged by onClusterItemRendered get their pin swapped, so an open
		// or closed change shows when the item is updated.
		if(marker.getTag() != null) {
			marker.setIcon(BitmapDescriptorFactory.fromResource(item.getShop().isOpen() ? R.drawable.ic_location_open : R.drawable.ic_location_closed));
		}

		super.onClusterItemUpdated(item, marker);
	}

	public void setListener(ClusterItemRenderedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onBeforeClusterRendered(final Cluster<ShopClusterItem> cluster, final MarkerOptions markerOptions) {
		final int bucket = getBucket(cluster);

		BitmapDescriptor descriptor = iconCache.get(bucket);
		if(descriptor == null) {
			descriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(bucket)));
			iconCache.put(bucket, descriptor);
		}

		markerOptions.icon(descriptor);
		// Centres the round badge on the cluster position instead of the default bottom-centre pin
		// anchor.
		markerOptions.anchor(0.5f, 0.5f);
	}

	@Override
	protected void onClusterUpdated(@NonNull Cluster<ShopClusterItem> cluster, @NonNull Marker marker) {
		final int bucket = getBucket(cluster);

		// Same cache lookup as onBeforeClusterRendered, so a cluster whose size changes from 8 to
		// 9 switches to the cached or newly drawn badge for 9.
		BitmapDescriptor descriptor = iconCache.get(bucket);
		if(descriptor == null) {
			descriptor = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(bucket)));
			iconCache.put(bucket, descriptor);
		}

		marker.setIcon(descriptor);
		marker.setAnchor(0.5f, 0.5f);
	}
}
