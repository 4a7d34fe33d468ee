/*
 * Builds and runs the scrollable landing screen, whose rows come from a dashboard response the
 * presenter loads. showData rebuilds the grid adapter in a fixed order: fixed sections first, then
 * the server-ordered sections, each followed by a footer spacer. Deep links arrive as fragment
 * arguments or sticky EventBus events and are kept as pending requests. showAktualno resolves a
 * pending request against the loaded data, or asks the presenter to fetch more. A resolved item is
 * stored as a selection and posted on a handler that exists only between onResume and onPause, so
 * onResume reposts it if it was not delivered. Subclasses supply the first adapter rows and clear
 * them again.
 */
package plus.spar.si.ui.landing;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.core.GridAdapter;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import app.home.items.CatalogsItem;
import app.home.items.FaqBannerItem;
import app.home.items.FooterItem;
import app.home.items.LandingDataListener;
import app.home.items.LandingListener;
import app.home.items.LandingNewsTitleItem;
import app.home.items.NewVersionItem;
import app.home.items.PaperListItem;
import app.home.items.SuperCouponItem;
import app.home.items.TagsBannerItem;
import app.home.items.WhatsNewItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.PromoType;
import plus.spar.si.api.event.DeepLinkCatalogEvent;
import plus.spar.si.api.event.DeepLinkIpaperEvent;
import plus.spar.si.api.event.DeepLinkNewsEvent;
import plus.spar.si.api.event.ExposedContentInfiniteLoaderFixEvent;
import plus.spar.si.api.event.FeedbackCounterEvent;
import plus.spar.si.api.event.LandingLanguageChangedEvent;
import plus.spar.si.api.event.MainActivityTabClickedEvent;
import plus.spar.si.api.landing.AktualnoAppVersion;
import plus.spar.si.api.landing.AktualnoNews;
import plus.spar.si.api.landing.AktualnoResponse;
import plus.spar.si.api.landing.Catalog;
import plus.spar.si.api.landing.IPaper;
import plus.spar.si.api.landing.LandingResponse;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.api.landing.OrderInterface;
import plus.spar.si.api.landing.OrderedItem;
import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.api.landing.RichNews;
import plus.spar.si.api.landing.ShopsOrder;
import plus.spar.si.api.landing.SuperShopSuperCoupon;
import plus.spar.si.api.location.ShopsResponse;
import plus.spar.si.api.promo.ExposedContentLocation;
import plus.spar.si.api.promo.ExposedContentManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.recyclerview.EmptyItem;
import plus.spar.si.ui.utils.FilterUtils;
import plus.spar.si.ui.utils.FormatUtils;

import app.info.items.StateBundle;

public abstract class BaseLandingFragment extends DataLoaderFragment<LandingPresenter> implements LandingDataListener {

	protected GridAdapter adapter;

	protected RecyclerView recyclerView;

	/**
	 * Saved and restored with the instance state, and shared with the list items so they can keep
	 * their own UI state, such as the selected catalog page.
	 */
	protected StateBundle stateHolder = new StateBundle();

	private SparTextView askUsBadge;

	/**
	 * Adapter index of the LocationItem row, used by refreshLocationItem; -1 when the current list
	 * has no location row.
	 */
	protected int locationItemPosition = -1;

	/**
	 * Pending deep link to a news item: first is the news id, second is true once a dashboard
	 * reload has already been requested for it.
	 */
	protected Pair<Integer, Boolean> pendingNewsRequest = null;

	/**
	 * Set from arguments or a deep-link event and cleared once the catalog is found, fetched or
	 * fails to load.
	 */
	protected CatalogRequest pendingCatalogRequest = null;

	protected IPaperRequest pendingIPaperRequest = null;

	/**
	 * Created in onResume and cleared in onPause, so a non-null handler means delayed deliveries
	 * may be posted now.
	 */
	protected Handler handler = null;

	/**
	 * A resolved selection that has not been delivered yet; onResume reposts it if a pause
	 * cancelled the delayed post.
	 */
	protected Catalog selectedCatalog = null;

	protected RichNews selectedNews = null;

	protected IPaper selectedIPaper = null;

	protected int selectedCatalogCategoryId = -1;

	/**
	 * Most recent dashboard data, replayed by applyLastResponse when a deep link arrives after the
	 * data has loaded.
	 */
	protected AktualnoResponse lastResponse = null;

	/**
	 * Starts from the stored greeting and is then updated from each response; getTitle returns it,
	 * so it may be empty.
	 */
	private String greeting = SettingsManager.getLandingGreeting();

	private boolean atTop = true;

	@Override
	public boolean isPersistent() {
		return true;
	}

	@Override
	protected LandingPresenter createLoader() {
		return new LandingPresenter(this, this);
	}

	@Override
	public void refreshLocationItem() {
		// The index is -1 when showData added no location row, and the UI may not be ready; both
		// cases skip the update.
		if (locationItemPosition > -1 && canUpdateUi()) {
			adapter.notifyItemChanged(locationItemPosition);
		}
	}

	@Override
	public void onCatalogLoadFailed() {
		pendingCatalogRequest = null;
	}

	@Override
	public View getHandlerView() {
		return recyclerView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request state is read only on a fresh start. Each argument is removed once read, so
		// a later recreation never replays the same deep link.
		stateHolder.restoreState(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				int catalogId = arguments.getInt("LandingFragment.argCatalogId", -1);
				if (catalogId != -1) {
					int categoryId = arguments.getInt("LandingFragment.argCatalogCategoryId", -1);
					pendingCatalogRequest = new CatalogRequest(catalogId, categoryId);
					arguments.remove("LandingFragment.argCatalogId");
					arguments.remove("LandingFragment.argCatalogCategoryId");
				}
				int newsId = arguments.getInt("LandingFragment.argNewsId", -1);
				if (newsId != -1) {
					pendingNewsRequest = new Pair<>(newsId, false);
					arguments.remove("LandingFragment.argNewsId");
				}
				String iPaperId = arguments.getString("LandingFragment.argiPaperId", "");
				if (!iPaperId.isBlank()) {
					pendingIPaperRequest = new IPaperRequest(iPaperId);
					arguments.remove("LandingFragment.argiPaperId");
				}
				// getInt returns 0 when the argument is absent, so the catalogs item then starts
				// on page 0.
				stateHolder.putInt(FormatUtils.catalogsItemSelectedPageKey(1), arguments.getInt("LandingFragment.argCatalogSelectedPage"));
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle instanceState) {
		View root = inflater.inflate(R.layout.fragment_landing_fragment, container, false);
		Resources resources = getResources();

		recyclerView = root.findViewById(R.id.recycler_view);
		SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
		// Turning off change animations avoids a flashing cross-fade when single rows, such as the
		// location row, are refreshed in place.
		itemAnimator.setSupportsChangeAnimations(false);

		recyclerView.addOnScrollListener(scrollListener);

		ViewUtils.addTouchAndScrollListener(recyclerView);
		adapter = ViewUtils.setupStaggeredGrid(recyclerView, resources.getInteger(R.integer.landing_news_column_count));

		initAdapter();

		ViewUtils.setMargins(root.findViewById(R.id.swipe_refresh_layout),
			0,
			getResources().getDimensionPixelSize(R.dimen.scrolling_toolbar_size_small),
			0,
			0
		);
		return root;
	}

	@Override
	public void onDestroyView() {
		// The listener is a field, so removing it here keeps the same listener from being added
		// twice when the view is created again.
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		super.onDestroyView();
		adapter = null;
		clearAdapter();
	}

	protected abstract void initAdapter();

	/**
	 * Only the added rows are scanned, so the result is an index in the adapter's own list, or -1.
	 */
	private int findWhatsNewPosition() {
		if (adapter != null) {
			for (int i = 0; i < adapter.getAddedItemsCount(); i++) {
				if (adapter.getItem(i) instanceof WhatsNewItem) {
					return i;
				}
			}
		}
		return -1;
	}

	private void applyLastResponse() {
		// Replays the cached response only when a deep link is waiting. requestIfNotFound is true,
		// so a missing target can trigger a fetch or a reload.
		if (pendingCatalogRequest != null || pendingNewsRequest != null || pendingIPaperRequest != null) {
			if (lastResponse != null) {
				this.showAktualno(lastResponse, true);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LandingPresenter loader = getLoader();
		if (loader != null) {
			loader.onLocationPermissionResult(requestCode, resultCode);
		}
	}

	@Override
	public void showCatalogData(CatalogResponse response) {
		// The category is read before the request is cleared. The presenter call is then posted to
		// the current thread's looper, so it runs after this callback returns.
		final int categoryId = pendingCatalogRequest.categoryId;
		pendingCatalogRequest = null;

		new Handler().post(() -> deliverCatalogResponse(response, categoryId));
	}

	private void deliverCatalogResponse(CatalogResponse response, int categoryId) {
		getLoader().showCatalog(response, categoryId);
	}

	private class CatalogRequest {
		int catalogId;
		int categoryId;
		/**
		 * Set once loadCatalog has been called for this request, so a catalog that is still
		 * missing is fetched only once.
		 */
		boolean requested;

		public CatalogRequest(int catalogId, int categoryId) {
			this.catalogId = catalogId;
			this.categoryId = categoryId;
		}
	}

	private class IPaperRequest {
		String iPaperId;

		public IPaperRequest(String iPaperId) {
			this.iPaperId = iPaperId;
		}
	}

	@Override
	public void showData(LandingResponse response) {
		// Cached before the list is rebuilt, so deep links that arrive later can be resolved
		// against this data.
		lastResponse = response.getAktualnoResponse();
		LandingPresenter loader = getLoader();

		// The list is rebuilt from scratch. Without dashboard data or a context it stays empty,
		// but it is still notified.
		adapter.clear();

		AktualnoResponse aktualnoResponse = response.getAktualnoResponse();
		ShopsResponse shopsResponse = response.getShopsResponse();

		Resources resources = null;
		List<OrderInterface> orderedItems = null;
		Context context = getContext();
		if (aktualnoResponse != null && context != null) {
			resources = context.getResources();
			orderedItems = FilterUtils.collectSortedOrders(aktualnoResponse);

			// A missing greeting object or null text is stored as an empty string, so a greeting
			// from an earlier load is cleared.
			if (aktualnoResponse.getTailorMadeGreeting() != null) {
				String text = aktualnoResponse.getTailorMadeGreeting().getText();
				SettingsManager.setLandingGreeting(text);
				if (text != null) {
					if (!text.equals(greeting)) {
						SettingsManager.setLandingGreeting(text);
						greeting = text;
					}
				} else {
					SettingsManager.setLandingGreeting("");
					greeting = "";
				}
			} else {
				SettingsManager.setLandingGreeting("");
				greeting = "";
			}
			FragmentActivity activity = getActivity();
			// The toolbar title is changed only while this fragment is visible, so a hidden tab
			// never changes the title shown.
			if (activity instanceof MainActivity) {
				if (!isHidden() && !isHiddenChild()) {
					((MainActivity) activity).setToolbarTitle(greeting, null, true);
				}
			}

			boolean isPaperIncluded = false;

			List<IPaper> iPapers = aktualnoResponse.getIPapers();
			if (!iPapers.isEmpty()) {
				// Added iPapers list
				adapter.add(new PaperListItem(loader, iPapers, 1, stateHolder));
				isPaperIncluded = true;
				int height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height_0);
				adapter.add(new FooterItem(height));


			}

			List<Catalog> catalogs = aktualnoResponse.getCatalogs();
			if (!catalogs.isEmpty()) {
				// Added Catalog list
				adapter.add(new CatalogsItem(loader, catalogs, 1, stateHolder, !isPaperIncluded));
				int height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
				adapter.add(new FooterItem(height));
			}

			AktualnoAppVersion appVersion = aktualnoResponse.getAppVersion();
			// The update row needs a flag that a new version is available and a non-empty URL.
			if (appVersion != null && appVersion.getNewAvailable() && !TextUtils.isEmpty(appVersion.getUrl())) {
				String url = appVersion.getUrl();
				// Added NewVersionItem
				adapter.add(new NewVersionItem(loader, url));
				int height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
				adapter.add(new FooterItem(height));
			}

			if (SettingsManager.shouldShowWhatsNew()) {
				ModalNews whatsNew = SettingsManager.getWhatsNew();
				// Added WhatsNew item
				adapter.add(new WhatsNewItem(loader, whatsNew));
				int height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
				adapter.add(new FooterItem(height));
			}

			// add the faq banner
			FaqBannerItem faq = new FaqBannerItem(loader);
			adapter.add(faq);
			int height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
			adapter.add(new FooterItem(height));

			// scan the ordered list for specific items, like Shops and SuperShopSuperCoupon
			locationItemPosition = -1;
			for (OrderInterface item : orderedItems) {
				if (item instanceof SuperShopSuperCoupon) {
					SuperShopSuperCoupon superCoupon = (SuperShopSuperCoupon) item;
					if (superCoupon.showTeaser()) {
						String image = superCoupon.getTeaserImage();

						// Added Super Coupon item
						adapter.add(new SuperCouponItem(loader, image));
						height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
						adapter.add(new FooterItem(height));
					}
				} else if (item instanceof AktualnoNews) {
					List<RichNews> newsList = ((AktualnoNews) item).getNews();
					if (!newsList.isEmpty()) {
						int count = newsList.size();
						boolean singleNews = count == 1;
						int emptyItemHeight =  getResources().getDimensionPixelSize(R.dimen.news_empty_item_height);
						adapter.add(new EmptyItem(emptyItemHeight));
						// Added News title
						adapter.add(new LandingNewsTitleItem(), singleNews ? 2 : 1);
						ArrayList<RichNews> left = new ArrayList<>();
						ArrayList<RichNews> right = new ArrayList<>();
						// Even indices go to right and odd ones to left. For 5 items, right holds
						// items 0, 2 and 4 and left holds items 1 and 3.
						for (int i = 0; i < count; ++i) {
							if (i % 2 == 0) {
								right.add(newsList.get(i));
							} else {
								left.add(newsList.get(i));
							}
						}
						int leftSize = left.size();
						int rightSize = right.size();
						// When the lists are equal in size, as with 4 items, the rows alternate
						// left then right: 1, 0, 3, 2. In this branch the left rows get singleNews
						// and the right rows get !singleNews.
						if (leftSize >= rightSize) {
							for (int i = 0; i < leftSize; ++i) {
								RichNews leftNews = left.get(i);
								adapter.add(new RichNewsItem(loader, leftNews, singleNews), 1);
								if (i < rightSize) {
									RichNews rightNews = right.get(i);
									// Added News item
									adapter.add(new RichNewsItem(loader, rightNews, !singleNews), 1);
								}
							}
						} else {
							// When right is longer, as with 5 items, the order is 1, 0, 3, 2, 4.
							// The last right item, index 2 (end), gets singleNews, which is false
							// here, and every other right item gets true. A single item lands here
							// too, with end 0 and flag true.
							int end = rightSize - 1;
							for (int i = 0; i < rightSize; ++i) {
								if (i < leftSize) {
									RichNews leftNews = left.get(i);
									// Added News item
									adapter.add(new RichNewsItem(loader, leftNews, singleNews), 1);
								}
								RichNews rightNews = right.get(i);
								// Added News item
								adapter.add(new RichNewsItem(loader, rightNews, singleNews || i != end), 1);
							}
						}
						int newsHeight =  resources.getDimensionPixelSize(R.dimen.news_footer_space_height);
						adapter.add(new FooterItem(newsHeight));
					}
				} else if (item instanceof ShopsOrder) {
					// if the shops response was set, add the location item
					if (shopsResponse != null) {
						// Added Location item
						adapter.add(new LocationItem(loader, shopsResponse));
						// cache the position of the item for later, from the index of the last item
						locationItemPosition = adapter.getAddedItemsCount() - 1;
						height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
						adapter.add(new FooterItem(height));
					} else {
						// Reset so refreshLocationItem does not update a row that no longer
						// exists.
						locationItemPosition = -1;
					}
				} else if (item instanceof OrderedItem) {
					OrderedItem ordered = (OrderedItem) item;
					if (!ordered.getItems().isEmpty()) {
						LandingListener listener = getLoader();
						// Added Tags item
						adapter.add(new TagsBannerItem(listener, ordered, stateHolder));
						int space = resources.getDimensionPixelSize(R.dimen.tags_footer_space_height);
						adapter.add(new FooterItem(space));
					}
				} else if (item instanceof PrizeGame) {
					// The row takes its data from the response's own prize game, not from the
					// ordered entry.
					PrizeGame prizeGame = aktualnoResponse.getPrizeGame();
					if (prizeGame != null) {
						adapter.add(new PrizeGameItem(loader, prizeGame));
						height = resources.getDimensionPixelSize(R.dimen.home_footer_space_height);
						adapter.add(new FooterItem(height));
					}
				}
			}
		}
		adapter.notifyDataSetChanged();

		// A one-shot flag: it is cleared before exposed content is requested, so the news tab
		// triggers this only once per flag.
		if (SettingsManager.getKeyExposedContentShowOnNews()) {
			SettingsManager.setKeyExposedContentShowOnNews(false);
			ExposedContentManager exposedContentManager = ExposedContentManager.getInstance();
			exposedContentManager.updateExposedContent(getActivity(), ExposedContentLocation.NEWS_TAB);
		}

		if (aktualnoResponse != null) {
			// false keeps this call from starting another reload or fetch when the target is
			// missing. Only applyLastResponse passes true.
			showAktualno(aktualnoResponse, false);
		}
	}

	@Override
	public void showAktualno(AktualnoResponse response, boolean requestIfNotFound) {
		// At most one kind of request is handled per call: catalog first, then news, then iPaper.
		if (pendingCatalogRequest != null) {
			List<Catalog> catalogs = response.getCatalogs();
			if (!catalogs.isEmpty()) {
				for (Catalog catalog : catalogs) {
					final int catalogId = catalog.getId();
					if (catalogId == pendingCatalogRequest.catalogId) {
						int categoryId = pendingCatalogRequest.categoryId;
						pendingCatalogRequest = null;

						selectedCatalog = catalog;
						selectedCatalogCategoryId = categoryId;
						// Without a handler the fragment is paused. The selection stays stored and
						// onResume posts it.
						if (handler != null) {
							postCatalog(catalog, categoryId);
						}

						return;
					}
				}
			}

			// The catalog is not in the dashboard, so it is fetched by id. The result arrives in
			// showCatalogData or onCatalogLoadFailed, and either one clears the request.
			if (!pendingCatalogRequest.requested) {
				pendingCatalogRequest.requested = true;

				LandingPresenter loader = getLoader();
				loader.loadCatalog(pendingCatalogRequest.catalogId);
			}
		} else if (pendingNewsRequest != null) {
			Integer newsId = pendingNewsRequest.first;
			// A null id becomes 0. Ids are then compared as text, because RichNews ids are matched
			// against newsIdText with equals.
			if (newsId == null) {
				newsId = 0;
			}
			final String newsIdText = newsId.toString();

			List<RichNews> newsList = FilterUtils.collectNewsItems(response);
			if (!newsList.isEmpty()) {
				for (RichNews news : newsList) {
					if (newsIdText.equals(news.getId())) {
						pendingNewsRequest = null;

						selectedNews = news;
						if (handler != null) {
							postRichNews(news);
						}

						return;
					}
				}
			}

			// A reload happens at most once per request, and only when the caller asks for it.
			// showData passes false, so its own result never triggers another reload.
			if (requestIfNotFound && !pendingNewsRequest.second) {
				// Marked as reloaded before the reload starts, so if the item is still missing
				// after the reload it is not requested again.
				pendingNewsRequest = new Pair<>(newsId, true);

				LandingPresenter loader = getLoader();
				loader.reloadDashboard(true);
			}
		} else if (pendingIPaperRequest != null) {
			List<IPaper> iPapers = FilterUtils.collectIPapers(response);
			if (!iPapers.isEmpty()) {
				String iPaperId = pendingIPaperRequest.iPaperId;
				for (IPaper iPaper : iPapers) {
					if (iPaperId.equals(iPaper.getId())) {
						pendingIPaperRequest = null;
						selectedIPaper = iPaper;
						if (handler != null) {
							postIPaper(iPaper);
						}
						return;
					}
				}
			}

			// The iPaper request is dropped before the reload, so the reloaded data is never
			// searched for it again.
			if (requestIfNotFound) {
				pendingIPaperRequest = null;
				LandingPresenter loader = getLoader();
				loader.reloadDashboard(true);
			}
		}
	}

	private void deliverCatalog(Catalog catalog, int categoryId) {
		// The selection is cleared even when delivery is skipped, so a catalog that arrives after
		// the state was saved is dropped, not reposted.
		clearSelectedCatalog();

		// Skip delivery once the fragment state has been saved.
		if (!getChildFragmentManager().isStateSaved()) {
			getLoader().showCatalog(catalog, categoryId);
		}
	}

	private void clearSelectedCatalog() {
		selectedCatalog = null;
		selectedCatalogCategoryId = -1;
	}

	private void postCatalog(Catalog catalog, int categoryId) {
			// Posted 500 ms later on the resume handler, so onPause can cancel it and onResume can
			// post it again.
			handler.postDelayed(() -> deliverCatalog(catalog, categoryId), 500);
	}

	private void deliverIPaper(IPaper iPaper) {
		// Cleared before the state check, so the iPaper is opened at most once and is dropped if
		// the state is already saved.
		selectedIPaper = null;

		// Skip delivery once the fragment state has been saved.
		if (!getChildFragmentManager().isStateSaved()) {
			getLoader().openPaperIfUrl(iPaper);
		}
	}

	private void postIPaper(IPaper iPaper) {
		handler.postDelayed(() -> deliverIPaper(iPaper), 500);
	}

	private void deliverRichNews(RichNews news) {
		// Cleared before the state check, so the news is shown at most once and is dropped if the
		// state is already saved.
		selectedNews = null;

		// Skip delivery once the fragment state has been saved.
		if (!getChildFragmentManager().isStateSaved()) {
			getLoader().showRichNews(news);
		}
	}

	private void postRichNews(RichNews news) {
		handler.postDelayed(() -> deliverRichNews(news), 500);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			boolean isTop = atTop;
			// The field keeps the result of canScrollVertically(-1). The background is applied
			// again only when that value changes, not on every scroll event.
			atTop = recyclerView.canScrollVertically(-1);
			if (isTop != atTop) {
				FragmentActivity activity = getActivity();
				if (activity != null) {
					((MainActivity) activity).applyBackgroundImage(atTop);
				}
			}
		}
	};

	private void removeWhatsNew() {
		// Acts only after the what's-new flag has turned off, such as after the item was
		// dismissed.
		if (!SettingsManager.shouldShowWhatsNew()) {
			int pos = findWhatsNewPosition();

			// if WhatsNew item was found, remove it and the footer item below it
			if (pos != -1) {
				if (adapter != null) {
					// remove in reverse order; remove the footer first
					adapter.remove(pos + 1);
					adapter.remove(pos);
					adapter.notifyItemRangeRemoved(pos, 2);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_general_search: {
				LandingPresenter loader = getLoader();
				loader.openProductSearch();

				return true;
			}
			case R.id.action_messages: {
				FragmentActivity activity = getActivity();
				if (activity instanceof MainActivity) {
					ScreenNavigator.openMessages((MainActivity) activity, false, true);
				}

				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (handler != null) {
			// A null token removes every pending callback, which cancels delayed deliveries. The
			// selected fields keep them for onResume.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		removeWhatsNew();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each sticky event is removed as it is read, so each one is handled at most once.
		if (EventBus.getDefault().removeStickyEvent(ExposedContentInfiniteLoaderFixEvent.class) != null) {
			getLoader().helperShowContent();
		}

		DeepLinkCatalogEvent catalogEvent = EventBus.getDefault().removeStickyEvent(DeepLinkCatalogEvent.class);
		DeepLinkNewsEvent newsEvent = EventBus.getDefault().removeStickyEvent(DeepLinkNewsEvent.class);
		DeepLinkIpaperEvent iPaperEvent = EventBus.getDefault().removeStickyEvent(DeepLinkIpaperEvent.class);
		// Events from all three kinds are removed, but only the first one present, in catalog,
		// news, iPaper order, becomes a pending request.
		if (catalogEvent != null) {
			pendingCatalogRequest = new CatalogRequest(catalogEvent.getId(), catalogEvent.getCategoryId());
			applyLastResponse();
		} else if (newsEvent != null) {
			pendingNewsRequest = new Pair<>(newsEvent.getId(), false);
			applyLastResponse();
		} else if (iPaperEvent != null) {
			pendingIPaperRequest = new IPaperRequest(iPaperEvent.getId());
			applyLastResponse();
		}

		// the handler is cleared in onPause()
		handler = new Handler();

		// re-post a selection that was not delivered before pausing
		if (selectedCatalog != null) {
			// A catalog selection is reposted only when its promo type is UNKNOWN and it has no
			// promo setting. In other cases it stays stored and is not delivered.
			if (selectedCatalog.getPromoType() == PromoType.UNKNOWN && selectedCatalog.getPromoSetting() == null) {
				postCatalog(selectedCatalog, selectedCatalogCategoryId);
			}
		} else if (selectedNews != null) {
			postRichNews(selectedNews);
		} else if (selectedIPaper != null) {
			postIPaper(selectedIPaper);
		}

		FragmentActivity activity = getActivity();
		// The activity is cast to MainActivity without an instanceof check.
		if (activity != null && ((MainActivity) activity).isLandingSelected()) {
			ScreenOpener.openFtuLanding(getActivity());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the per-item UI state so onCreate can restore it.
		stateHolder.saveState(outState);
	}

	@Override
	public void setHiddenChild(boolean hidden) {
		super.setHiddenChild(hidden);

		if (recyclerView != null) {
			// Scrolling is turned off while the fragment is hidden as a child.
			ViewUtils.setScrollEnabled(!hidden, recyclerView);
		}

		if (!hidden) {
			ScreenOpener.openFtuLanding(getActivity());

			// A pending language change is consumed when the fragment becomes visible, and it
			// triggers a full refresh.
			LandingLanguageChangedEvent languageChangedEvent = EventBus.getDefault().removeStickyEvent(LandingLanguageChangedEvent.class);
			if (languageChangedEvent != null) {
				onRefresh();
			}
		}
	}

	@Override
	public int getMenuResId() {
		return R.menu.fragment_landing;
	}

	@Override
	public void onCreateMenuItems(Menu menu) {
		final MenuItem askUsMenuItem = menu.findItem(R.id.action_messages);
		if (askUsMenuItem != null) {
			View actionView = askUsMenuItem.getActionView();
			if (actionView != null) {
				askUsBadge = actionView.findViewById(R.id.ask_us_badge);
				// The action view is custom, so a tap on it is forwarded as the menu item's own
				// action, which is handled like a normal selection of action_messages.
				actionView.setOnClickListener((view) -> performMessagesAction(menu, view));
				updateBadge();
			}
		}
	}

	private void updateBadge() {
		FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).updateAllCounterBadge(askUsBadge);
		}
	}

	private static void performMessagesAction(Menu menu, View view) {
		menu.performIdentifierAction(R.id.action_messages, 0);
	}

	@Subscribe
	public void onMessageEvent(MainActivityTabClickedEvent event) {
		// Tapping the landing tab scrolls the list back to the top and refreshes the toolbar.
		if (event.getSelectedNavActionId() == R.id.navbar_action_landing) {
			if (recyclerView != null) {
				recyclerView.scrollToPosition(0);
				FragmentActivity activity = getActivity();
				if (activity instanceof MainActivity) {
					((MainActivity) activity).refreshToolbarState();
				}
			}
		}
	}

	@Subscribe
	public void onMessageEvent(FeedbackCounterEvent event) {
		updateBadge();
	}

	@Override
	public String getTitle(Context context) {
		return greeting;
	}

	@Override
	public void onDashboardLoadFailed() {
		// The pending news request is dropped, so a failed reload does not leave it waiting for
		// data.
		pendingNewsRequest = null;
	}

	protected abstract void clearAdapter();

}
