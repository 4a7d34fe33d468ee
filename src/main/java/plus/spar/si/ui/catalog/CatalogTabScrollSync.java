/*
 * Keeps a sliding tab strip and a RecyclerView in step in both directions. Scrolling the list
 * selects the tab of the first visible TabPositioned row. Picking a tab by hand scrolls the list
 * to that tab's position. The tabScrolling flag pauses list-to-tab syncing during such a scroll,
 * and the flag is cleared when scrolling goes idle or the user starts dragging. The constructor
 * only hooks the tab listener, so register must be called before scroll and data changes are
 * tracked.
 */
package plus.spar.si.ui.catalog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.info.items.PositionScroller;

import plus.spar.si.ui.controls.SparSlidingTabLayout;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

class CatalogTabScrollSync extends RecyclerView.OnScrollListener implements
		SparSlidingTabLayout.TabSelectedListener<CatalogSectionTab> {
	private final RecyclerView recyclerView;
	private final RecyclerViewAdapter adapter;
	private final LinearLayoutManager layoutManager;
	private final SparSlidingTabLayout<CatalogSectionTab> tabLayout;
	private final RecyclerView.SmoothScroller smoothScroller;
	private boolean listening;
	/**
	 * This holds the last first-visible position already handled, and during a tab-driven scroll
	 * it also holds the target position.
	 */
	private int firstVisible = RecyclerView.NO_POSITION;
	private boolean tabScrolling;
	private int selectedTab = -1;
	private RecyclerView.AdapterDataObserver adapterObserver
            = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			// After any data change both caches are reset, so the next sync selects a tab even if
			// the first visible position has not changed.
			firstVisible = RecyclerView.NO_POSITION;
			selectedTab = -1;
			syncTabWithScroll();
		}
	};

	public CatalogTabScrollSync(final RecyclerView recyclerView, final RecyclerViewAdapter adapter,
				final SparSlidingTabLayout<CatalogSectionTab> tabLayout) {
		this.recyclerView = recyclerView;
		this.adapter = adapter;
		// The cast requires the RecyclerView to use a LinearLayoutManager. Any other layout
		// manager throws a ClassCastException here.
		this.layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
		this.tabLayout = tabLayout;
		this.smoothScroller = new PositionScroller(recyclerView.getContext(), layoutManager);

		tabLayout.setMultipleSelectionEnabled(false);
		tabLayout.setOnTabSelectedChangeListener(this);
	}

	private void syncTabWithScroll() {
		if (tabScrolling) {
			return;
		}

		final int newPosition = layoutManager.findFirstVisibleItemPosition();

		// Nothing to do when no row is visible or when the first visible row is the one already
		// handled.
		if ((newPosition == RecyclerView.NO_POSITION) || (firstVisible == newPosition)) {
			return;
		}

		firstVisible = newPosition;

		// Guards getItem against a position past the adapter's current item count.
		if (newPosition >= adapter.getItemCount()) {
			return;
		}

		final RecyclerViewItem item = adapter.getItem(newPosition);

		if (!(item instanceof TabPositioned)) {
			return;
		}

		final int tab = ((TabPositioned)item).getTabPosition();

		if (tab == selectedTab) {
			return;
		}

		selectedTab = tab;
		// The tab index passed is one more than the row's tab position; for example, rows in tab
		// position 0 select index 1.
		tabLayout.selectTabAt(tab + 1);
	}

	/**
	 * Calling this twice adds the listeners only once.
	 */
	public void register() {
		if (listening) {
			return;
		}

		recyclerView.addOnScrollListener(this);
		adapter.registerAdapterDataObserver(adapterObserver);
		listening = true;
	}

	@Override
	public void onTabSelected(final CatalogSectionTab tabItem, final boolean manualSelect) {
		// Only selections made by hand scroll the list, so tabs selected from syncTabWithScroll do
		// not start a scroll.
		if (!manualSelect) {
			return;
		}

        tabScrolling = true;
        selectedTab = tabItem.getTabIndex();
		firstVisible = tabItem.getScrollPosition();

		final int currentFirst = layoutManager.findFirstVisibleItemPosition();

		//  When the target is far away, jump near it first, then scroll smoothly.
		if (Math.abs(firstVisible - currentFirst) > 15) {
            // For example, with currentFirst 2 and a target of 40 the gap is 38, so the list jumps
            // to 25 and the smooth scroll then covers the last 15 rows.
            layoutManager.scrollToPosition((currentFirst < firstVisible)
                    ? (firstVisible - 15) : (firstVisible + 15));
		}

        // This runs later on the view's thread and rereads firstVisible. If a data change resets
        // it to NO_POSITION before then, the smooth scroll does not start.
        recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (firstVisible != RecyclerView.NO_POSITION) {
                            smoothScroller.setTargetPosition(firstVisible);
                            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                        }
                    }
                });
	}

	@Override
	public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		if (!tabScrolling) {
			return;
		}

		// When scrolling goes idle, the tab-driven scroll has ended. A drag means the user has
		// taken over, so syncing restarts at once from the current position.
		if ((newState == RecyclerView.SCROLL_STATE_IDLE)
                || (newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
			tabScrolling = false;

			if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
				syncTabWithScroll();
			}
		}
	}

	/**
	 * Every scroll event attempts a sync, and syncTabWithScroll filters out the events that need
	 * no change.
	 */
	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		super.onScrolled(recyclerView, dx, dy);
		syncTabWithScroll();
	}
}
