/*
 * Shows the user's shopping lists in a vertical RecyclerView, with an empty-state view, toolbar
 * add/edit/save actions, and a delayed swipe-to-remove flow. The presenter pushes a
 * SyncShoppingListResponse into showData, which stores the lists and calls rebuildAdapter;
 * createItem then picks a row type for each list from editMode and the swipedUntil map. Swiping a
 * row, or a call to updateItem, stores a deadline five seconds ahead in swipedUntil and starts a
 * main-thread task that checks every 100 ms; once a deadline passes, expireEntry asks the
 * presenter to delete that list. editMode and swipedUntil are saved in the instance Bundle, and
 * onViewCreated restarts the check when entries remain.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.core.ViewUtils;
import app.core.KeyboardUtils;

import app.info.items.InfoHelperItem;
import app.info.items.StateBundle;
import app.info.items.SwipeActionCallback;

import hu.spar.mobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.api.event.MainActivityTabClickedEvent;
import plus.spar.si.api.event.RefreshShopListOnLoginEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListShareStatus;
import plus.spar.si.api.shoppinglist.SyncShoppingListResponse;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.BottomFadingEdgeRecyclerView;

import shoppinglist.ShoppingListListener;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class ShoppingListLandingFragment extends DataLoaderFragment<ShoppingListLandingPresenter> implements
    ShoppingListLandingView, ShoppingListListener {

    /**
     * Inflated lazily from stubNoContent by showNoContentView; it stays null until the first empty
     * response and is reset to null in onDestroyView.
     */
    private SwipeRefreshLayout noContentView;

    /**
     * Assigned by ShoppingListLandingFragment_ViewBinding; showData shows it for non-empty
     * responses and hides it for empty ones.
     */
    @BindView(R.id.swipe_refresh_layout)
    View containerContent;

    @BindView(R.id.stub_no_content)
    ViewStub stubNoContent;

    private BottomFadingEdgeRecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * Divider decoration created in createContentView; showData swaps its drawable between the
     * edit and normal divider, and its overrides read editMode each time they run.
     */
    private DividerItemDecoration itemDivider;

    private MenuItem editMenuItem;
    private MenuItem saveMenuItem;
    private MenuItem addMenuItem;

    /**
     * Keeps the last setEmptyState value so onCreateMenuItems can apply it when the menu is
     * created after that call.
     */
    private boolean saveEnabled = true;
    private boolean editMode;
    /**
     * Last response from the presenter; applyResponse replays it when edit mode is switched on or
     * off.
     */
    private SyncShoppingListResponse response;
    /**
     * Per-row edit state handed to each ShoppingListEditItem; applyResponse clears it whenever
     * edit mode is off.
     */
    private StateBundle stateSaver = new StateBundle();

    /**
     * Bound to the main looper so the expiry task runs on the UI thread, where the adapter and
     * presenter are used.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps a shopping list id to the wall-clock time in milliseconds after which that list is
     * deleted. Example: a swipe at 1,000,000 ms stores 1,005,000, and the list is deleted on the
     * first check after that time.
     */
    private HashMap<String, Long> swipedUntil = new HashMap<>();
    private static final String EXTRA_SWIPED_HASH_MAP = "ShoppingListLandingFragment.swipedHashMap";

    /**
     * Check loop: it returns at once on an empty map and re-posts itself every 100 ms for as long
     * as any entry remains.
     */
    private Runnable expiryCheckTask = new Runnable() {
        @Override public void run() {
            if (swipedUntil.size() == 0) {
                return;
            }

            // The iterator is passed in so that expireEntry can drop the current entry with
            // iterator.remove, without a ConcurrentModificationException.
            for (Iterator<Map.Entry<String, Long>> i = swipedUntil.entrySet().iterator(); i.hasNext(); ) {
                Map.Entry<String, Long> entry = i.next();
                expireEntry(entry, i);
            }

            if (swipedUntil.size() > 0) {
                handler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Does nothing when the deadline has not passed, when shoppingLists is null, or when no list
     * has the entry's id; in each of these cases the entry stays and is checked again on the next
     * run.
     */
    private void expireEntry(Map.Entry<String, Long> entry, Iterator<Map.Entry<String, Long>> iterator) {
        if (entry.getValue() < System.currentTimeMillis()) {
            // The value is old and has expired, delete the shoppingList

            if (shoppingLists == null) {
                return;
            }

            for (ShoppingList shoppingList : shoppingLists) {
                if (shoppingList.getId().equals(entry.getKey())) {

                    // In edit mode the selection is adjusted before the delete: lists whose share
                    // status is SHARED_SUBSCRIBER_NOT_ACCEPTED are selected and all others are
                    // deselected.
                    if (editMode) {
                        if (shoppingList.getShareStatus() == ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED) {
                            getLoader().selectList(shoppingList);
                        } else {
                            getLoader().deselectList(shoppingList);
                        }
                    }

                    getLoader().deleteShoppingList(shoppingList);

                    // Now remove the key from iterator
                    iterator.remove();

                    // Stops at the first list whose id matches, so each expired entry triggers
                    // exactly one delete.
                    return;
                }
            }
        }
    }

    /**
     * Lists from the latest non-empty response; rebuildAdapter and expireEntry read them.
     */
    private List<ShoppingList> shoppingLists;

    /**
     * The fragment is passed twice, as the presenter's view and as its listener.
     */
    @Override protected ShoppingListLandingPresenter createLoader() {
        return new ShoppingListLandingPresenter(this, this);
    }


    /**
     * Enables or disables the save action; the flag is also stored because the menu item may not
     * exist yet.
     */
    @Override public void setEmptyState(final boolean enabled) {
        saveEnabled = enabled;
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(enabled);
        }

    }

    @Override public View getHandlerView() {
        return recyclerView;
    }

    @Override public String getActionBarTitle(final Context context) {
        return getTitle(context);
    }

    /**
     * Needs a non-null response. An empty list switches to the no-content view and leaves
     * shoppingLists unchanged; otherwise the list is restyled, the lists are stored and the rows
     * are rebuilt.
     */
    @Override public void showData(SyncShoppingListResponse response) {
        this.response = response;
        updateMenuItems();

        if (response.getShoppingLists().isEmpty()) {
            showNoContentView();
            containerContent.setVisibility(View.GONE);
        } else {
            hideNoContentView();
            containerContent.setVisibility(View.VISIBLE);

            // Both branches set the same bottom padding with clipping off, so rows can scroll
            // through the area above the navbar and FAB; only the divider drawable differs.
            if (editMode) {
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.navbar_and_fab_bottom_padding));
                itemDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_shopping_list_edit_item));
            } else {
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.navbar_and_fab_bottom_padding));
                itemDivider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_shopping_list_item));
            }

            this.shoppingLists = response.getShoppingLists();

            rebuildAdapter();
        }
    }

    @Override public int getMenuResId() {
        return R.menu.fragment_shopping_list_landing;
    }

    @Override public String getTitle(final Context context) {
        return context.getString(R.string.shopping_list_toolbar_title);
    }

    @Override public boolean isFullScreen() {
        return true;
    }

    /**
     * Redraws only the row that holds the given item; a position of -1 means the item is not in
     * the adapter, and nothing is done.
     */
    @Override public void showItemStatusDialog(final RecyclerViewItem recyclerViewItem) {
        int position = adapter.getItemPosition(recyclerViewItem);
        if (position > -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override public void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override public boolean shouldHideToolbar() {
        return true;
    }

    /**
     * Builds the list and attaches two ItemTouchHelpers; each one accepts only rows whose
     * SwipeMode matches its own, so any row reacts to at most one of them.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_shopping_list_landing, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);

        // Attach swipe listeners
        ItemTouchHelper deleteTouchHelper = new ItemTouchHelper(new DeleteSwipeCallback());
        deleteTouchHelper.attachToRecyclerView(recyclerView);

        ItemTouchHelper unsubscribeTouchHelper = new ItemTouchHelper(new UnsubscribeSwipeCallback());
        unsubscribeTouchHelper.attachToRecyclerView(recyclerView);

        // Dividers
        this.itemDivider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {

            // In edit mode outRect is left unchanged, so no extra space is reserved for the
            // divider.
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Don't pad when in edit mode
                if (!editMode) {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }

            @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                // Outside edit mode, draw a divider below every child except the first
                if (!editMode) {
                    try {
                        final int left = parent.getPaddingLeft();
                        final int right = parent.getWidth() - parent.getPaddingRight();

                        final int childCount = parent.getChildCount();
                        for (int i = 1; i < childCount; i++) {
                            final View child = parent.getChildAt(i);
                            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                                child.getLayoutParams();

                            final Drawable divider = this.getDrawable();
                            // The divider starts just below the child's bottom margin and is as
                            // tall as the drawable's intrinsic height. Example: child bottom 300,
                            // margin 4, height 2 gives bounds 304 to 306.
                            final int top = child.getBottom() + params.bottomMargin;
                            final int bottom = top + divider.getIntrinsicHeight();

                            divider.setBounds(left, top, right, bottom);
                            divider.draw(canvas);
                        }
                    } catch (Exception ignore) {
                        // Drawing errors are ignored
                    }
                } else {
                    super.onDraw(canvas, parent, state);
                }
            }
        };

        recyclerView.addItemDecoration(itemDivider);

        // Touching the list hides the soft keyboard.
        KeyboardUtils.attachHideKeyboardOnTouch(recyclerView);

        return rootView;
    }

    /**
     * Results from child screens go to the presenter as a possible new list.
     */
    @Override public void onChildResult(int resultCode, Intent result) {
        super.onChildResult(resultCode, result);

        getLoader().onShoppingListCreated(resultCode, result);
    }

    /**
     * Activity results go to the presenter's subscribers-dialog handler.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getLoader().onSubscribersDialogResult(requestCode, resultCode, data);
    }

    /**
     * In edit mode Back is always consumed. Edit mode ends and changes are applied only when
     * something is selected; with an empty selection the screen stays in edit mode.
     */
    @Override public boolean onBackPressed() {
        if (editMode) {
            if (!getLoader().isSelectionEmpty()) {
                editMode = false;
                getLoader().applyPendingChanges();
                updateMenuItems();
            }

            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the edit-row state; the editMode and swiped-map keys below match the ones
        // written in onSaveInstanceState.
        stateSaver.restoreState(savedInstanceState);

        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("ShoppingListLandingPresenter.state.editMode", false);
            swipedUntil = (HashMap<String, Long>) savedInstanceState.getSerializable(
                EXTRA_SWIPED_HASH_MAP);

        }
    }

    /**
     * Drops pending deletions and stops the check loop so that it never runs after the fragment is
     * destroyed.
     */
    @Override public void onDestroy() {
        swipedUntil.clear();
        handler.removeCallbacks(expiryCheckTask);
        super.onDestroy();
    }

    /**
     * Only view references are released here; swipedUntil and the check loop continue until
     * onDestroy.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        noContentView = null;

        recyclerView = null;
        adapter = null;
        itemDivider = null;
    }

    /**
     * On sign-out, pending swipe deletions are discarded without being deleted.
     */
    @Subscribe
    public void onMessageEvent(SignOutEvent event) {
        swipedUntil.clear();
        handler.removeCallbacks(expiryCheckTask);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // After this break the method falls through to return false.
            case R.id.action_add:
                onAddClicked();
                break;
            // Enters edit mode and replays the last response so the rows are rebuilt as edit rows.
            case R.id.action_edit:
                editMode = true;
                updateMenuItems();
                applyResponse(response);
                return true;
            // Applies pending changes; editMode itself is not changed here.
            case R.id.action_save:
                getLoader().applyPendingChanges();
                return true;
        }

        return false;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaver.saveState(outState);
        outState.putBoolean("ShoppingListLandingPresenter.state.editMode", editMode);
        // A clone is stored so that later changes to the live map do not alter the saved state.
        outState.putSerializable(EXTRA_SWIPED_HASH_MAP, (HashMap<String, Long>) swipedUntil.clone());
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restarts the expiry check after recreation when restored entries remain.
        if (!swipedUntil.isEmpty()) {
            scheduleExpiryCheck();
        }
    }

    /**
     * Hiding or showing the child toggles both the list and the no-content view. When shown, a
     * pending sticky RefreshShopListOnLoginEvent is removed first, so it triggers onRefresh only
     * once.
     */
    @Override public void setHiddenChild(final boolean value) {
        super.setHiddenChild(value);
        if (recyclerView != null) {
            ViewUtils.setVisibleOrGone(!value, recyclerView);
        }
        if (noContentView != null) {
            ViewUtils.setVisibleOrGone(!value, noContentView);
        }

        RefreshShopListOnLoginEvent refreshShopListOnLoginEvent =
            EventBus.getDefault().getStickyEvent(RefreshShopListOnLoginEvent.class);
        if (!value && refreshShopListOnLoginEvent != null) {
            EventBus.getDefault().removeStickyEvent(RefreshShopListOnLoginEvent.class);
            onRefresh();
        }


    }

    /**
     * Keeps references to the three actions for updateMenuItems and applies the saved enabled
     * state of save.
     */
    @Override public void onCreateMenuItems(final Menu menu) {
        super.onCreateMenuItems(menu);
        this.editMenuItem = menu.findItem(R.id.action_edit);
        this.saveMenuItem = menu.findItem(R.id.action_save);
        this.addMenuItem = menu.findItem(R.id.action_add);

        if (this.saveMenuItem != null) {
            this.saveMenuItem.setEnabled(this.saveEnabled);
        }

        updateMenuItems();
    }

    /**
     * Does nothing until all three menu items exist. A null or empty response hides all three and
     * leaves pull-to-refresh as it is; in edit mode only save is shown and pull-to-refresh is off.
     */
    private void updateMenuItems() {
        if (editMenuItem != null && saveMenuItem != null && addMenuItem != null) {
            if (response != null && !response.getShoppingLists().isEmpty()) {
                if (editMode) {
                    editMenuItem.setVisible(false);
                    saveMenuItem.setVisible(true);
                    addMenuItem.setVisible(false);
                    setSwipeRefreshEnabled(false);
                } else {
                    editMenuItem.setVisible(true);
                    saveMenuItem.setVisible(false);
                    addMenuItem.setVisible(true);
                    setSwipeRefreshEnabled(true);
                }
            } else {
                editMenuItem.setVisible(false);
                saveMenuItem.setVisible(false);
                addMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Leaves edit mode and replays the last response as normal rows.
     */
    @Override public void refresh() {
        editMode = false;
        updateMenuItems();
        applyResponse(response);
    }

    /**
     * Outside edit mode, clears the edit-row state and the selection and hides the keyboard. A
     * null response skips showData, so the screen stays as it was.
     */
    private void applyResponse(SyncShoppingListResponse items) {
        if (!editMode) {
            stateSaver.clear();
            getLoader().clearSelection();
            KeyboardUtils.hideKeyboardForView(getView());
        }

        if (items != null) {
            showData(items);
        }
    }

    private void onAddClicked() {
        getLoader().openNewListDialog();
    }

    private void onCreateNewClicked(final View view) {
        onAddClicked();
    }

    private void showNoContentView() {
        // A ViewStub can be inflated only once, so inflation is guarded by this null check and the
        // inflated layout is reused.
        if (noContentView == null) {
            noContentView = (SwipeRefreshLayout) stubNoContent.inflate();
            ViewUtils.styleSwipeRefresh(getContext(), noContentView);
            noContentView.setOnRefreshListener(this);
            noContentView.setEnabled(true);
            noContentView.findViewById(R.id.btn_create_new).setOnClickListener(ShoppingListLandingFragment.this::onCreateNewClicked);
            ((TextView) noContentView.findViewById(R.id.tv_helper_title)).setText(R.string.shopping_list_info_helper);
        }

        noContentView.setRefreshing(false);
        noContentView.setVisibility(View.VISIBLE);
    }

    private void hideNoContentView() {
        if (noContentView != null) {
            noContentView.setRefreshing(false);
            noContentView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onMessageEvent(MainActivityTabClickedEvent event) {
        // Reselecting the shopping-lists tab scrolls back to the top.
        if (event.getSelectedNavActionId() == R.id.navbar_action_shopping_lists) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override public void onListChanged(ShoppingList shoppingList) {
        // A list that is still marked as swiped out is no longer pending removal
        if (swipedUntil.containsKey(shoppingList.getId())) {
            swipedUntil.remove(shoppingList.getId());
            // The adapter is rebuilt only when an entry was actually removed.
            rebuildAdapter();
        }
    }

    /**
     * Marks the item's list as swiped in the same way as onSwiped, with a five-second deadline.
     */
    @Override public void updateItem(RecyclerViewItem item) {
        ShoppingList shoppingList = ((ShoppingListRecyclerItem) item).getShoppingList();

        swipedUntil.put(shoppingList.getId(),
            System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
        );

        scheduleExpiryCheck();
        rebuildAdapter();
    }

    private class UnsubscribeSwipeCallback extends SwipeCallback {
        UnsubscribeSwipeCallback() {
            super(R.layout.partial_item_unsubscribe_background, ShoppingListRecyclerItem.SwipeMode.UNSUBSCRIBE);
        }
    }

    private class DeleteSwipeCallback extends SwipeCallback {
        DeleteSwipeCallback() {
            super(R.layout.partial_item_delete_background, ShoppingListRecyclerItem.SwipeMode.DELETE);
        }
    }

    /**
     * Shared swipe handler; subclasses set the background layout and the SwipeMode they accept.
     */
    private abstract class SwipeCallback extends SwipeActionCallback {
        private final ShoppingListRecyclerItem.SwipeMode swipeMode;

        SwipeCallback(@LayoutRes int backgroundLayoutRes, ShoppingListRecyclerItem.SwipeMode swipeMode) {
            super(ShoppingListLandingFragment.this.getContext(), backgroundLayoutRes, R.layout.partial_item_delete_shadow);
            this.swipeMode = swipeMode;
        }

        @Override protected boolean canSwipe(final RecyclerView recyclerView,
            final RecyclerView.ViewHolder viewHolder) {

            // getAdapterPosition returns -1 (NO_POSITION) while the row is not yet bound, and such
            // rows cannot be swiped.
            int position = viewHolder.getAdapterPosition();

            if (position > -1 && adapter != null) {
                RecyclerViewItem item = adapter.getItem(viewHolder.getAdapterPosition());
                return item instanceof ShoppingListRecyclerItem &&
                    ((ShoppingListRecyclerItem) item).getSwipeMode() == swipeMode;
            } else {
                return false;
            }
        }

        /**
         * The row is not removed directly; rebuildAdapter replaces it with a
         * ShoppingListSwipedDeleteItem until its deadline passes.
         */
        @Override public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
            final int actualPosition = viewHolder.getAdapterPosition();
            if (actualPosition > -1) {
                RecyclerViewItem item = adapter.getItem(actualPosition);
                if (item instanceof ShoppingListRecyclerItem) {
                    ShoppingList shoppingList = ((ShoppingListRecyclerItem) item).getShoppingList();

                    swipedUntil.put(shoppingList.getId(),
                        System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
                    );

                    scheduleExpiryCheck();
                    rebuildAdapter();
                }
            }
        }
    }

    /**
     * Removing before posting keeps at most one copy of the task queued, and the first check runs
     * at once.
     */
    private void scheduleExpiryCheck() {
        handler.removeCallbacks(expiryCheckTask);
        handler.post(expiryCheckTask);
    }

    /**
     * Needs shoppingLists set by a previous showData. The info helper header is only added
     * outside edit mode.
     */
    private void rebuildAdapter() {
        adapter.clear();
        if (!editMode) {
            adapter.add(new InfoHelperItem(R.string.shopping_list_info_helper));
        }
        for (ShoppingList shoppingList : shoppingLists) {
            // Lists for which createItem returns null get no row.
            RecyclerViewItem item = (RecyclerViewItem) createItem(getLoader(), shoppingList);
            if (item != null) {
                adapter.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Edit mode: swiped lists get a swiped row flagged true, lists the presenter calls
     * non-deletable get an edit row, and deletable ones get no row. Normal mode: swiped lists get
     * a swiped row flagged false, all others a ShoppingListItem.
     */
    private ShoppingListRecyclerItem createItem(ShoppingListLandingPresenter presenter, ShoppingList shoppingList) {
        if (editMode) {
            if (swipedUntil.containsKey(shoppingList.getId())) {
                return new ShoppingListSwipedDeleteItem(
                    shoppingList,
                    this,
                    true
                );

            } else if (!presenter.isDeletable(shoppingList)) {
                return new ShoppingListEditItem(
                    presenter,
                    shoppingList,
                    stateSaver
                );
            } else {
                return null;
            }
        } else {
            if (swipedUntil.containsKey(shoppingList.getId())) {
                return new ShoppingListSwipedDeleteItem(
                    shoppingList,
                    this,
                    false
                );

            } else {
                return new ShoppingListItem(presenter, shoppingList);
            }
        }

    }

    /**
     * Recyclerview item for ShoppingList
     */
    public interface ShoppingListRecyclerItem {

        /**
         * Chooses which swipe handler accepts a row; DISABLED matches neither handler, so those
         * rows cannot be swiped.
         */
        enum SwipeMode {
            DISABLED,
            UNSUBSCRIBE,
            DELETE
        }

        ShoppingList getShoppingList();

        SwipeMode getSwipeMode();

    }
}
