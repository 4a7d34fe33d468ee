/*
 * Shows one shopping list and lets the user tick, reorder, delete and scan items and set a
 * reminder for it. The presenter returned by createLoader pushes the list into showData, which
 * splits items into regular and coupon groups, orders each group by its numeric index and then
 * puts bought items last, and binds them to the adapter: regular rows first, then a coupons
 * header, then coupon rows. A long-press drag moves rows live in the adapter, and when the drag
 * ends applyReorder gives the moved item a new index halfway between two neighbours and sends it
 * to the presenter. A left swipe deletes the item. Reminders take two steps: a date picker, then a
 * time picker that completes the same pending Calendar. The first time items load, a one-off
 * delete hint plays a Lottie animation while synthetic touch events posted through touchHandler
 * drag the first item part way.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;

import app.barcode.BarcodeScanLauncher;
import app.core.AnimatorListener;
import app.core.FocusClearingAdapter;
import app.core.KeyboardUtils;
import app.core.ViewUtils;

import app.info.items.DividerDecoration;
import app.info.items.StateBundle;
import app.info.items.SwipeActionCallback;

import app.analytics2.AnalyticsDispatcher;

import app.shoppinglist.ShoppingListCouponItem;
import app.shoppinglist.ShoppingListDetailsPresenter;
import app.shoppinglist.ShoppingListItemProvider;
import app.shoppinglist.ShoppingListView;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.reminders.AlarmScheduler;
import plus.spar.si.api.reminders.ShoppingListReminder;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.ShoppingListItemType;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.DatePickerFragment;
import plus.spar.si.ui.TimePickerFragment;
import plus.spar.si.ui.barcodescanner.BarCodeArticleResult;
import plus.spar.si.ui.barcodescanner.BarCodeScannerType;
import plus.spar.si.ui.catalog.CouponImageItem;
import plus.spar.si.ui.controls.TopFadingEdgeRecyclerView;
import plus.spar.si.ui.controls.TouchableFrameLayout;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.serverapi.NoContentException;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

/**
 * Acts as the list view for the presenter and as the listener for both reminder pickers.
 */
public class ShoppingListDetailsFragment
    extends DataLoaderFragment<ShoppingListDetailsPresenter>
    implements ShoppingListView,
    DatePickerFragment.DatePickerListener,
    TimePickerFragment.TimePickerListener
{
  /**
   * Gap between indexes. Items with index 0 get the last index plus this value, and it is the
   * upper bound used when an item is dropped after the last one. For example, a last index of 4000
   * gives 6000, which leaves room for midpoints in between.
   */
  private final int indexStep = 2000;
  @BindView(R.id.tv_select_all) TextView tvSelectAll;
  @BindView(R.id.checkbox_select_all) AppCompatCheckBox checkBoxSelectAll;
  @BindView(R.id.divider_header) View dividerHeader;
  @BindView(R.id.container_header) View containerHeader;
  @BindView(R.id.tv_set_reminder) TextView tvSetReminder;
  @BindView(R.id.fl_root) TouchableFrameLayout rootView;
  private TopFadingEdgeRecyclerView recyclerView;
  private RecyclerViewAdapter adapter;
  private String shoppingListId;
  private boolean openedFromPush;
  private boolean selectAllActive;
  private boolean actionsEnabled;
  /**
   * Handed to every ShoppingListDetailsItem and saved and restored with the instance state. It is
   * cleared before saving when the list holds more than 750 items.
   */
  private StateBundle stateHelper = new StateBundle();
  /**
   * Set only for a NoContentException. If it arrives before the view exists, onViewCreated closes
   * the screen.
   */
  private Throwable pendingError = null;
  private boolean viewCreated;
  /**
   * Set when showItemAdded launches the scanner. onActivityResult consumes it to give the root
   * view focus again.
   */
  private boolean pendingFocus = false;
  /**
   * Survives recreation through the saved state. setLoading sets it and showDeleteHintFor clears
   * it, so the hint is attempted until it is actually shown.
   */
  private boolean deleteFtuPending;
  private int itemCount;
  private MenuItem shareMenuItem;
  /**
   * Holds the day picked in onDateSelected until onTimeSelected fills in the time. It is saved so
   * a recreation between the two pickers keeps the date.
   */
  private Calendar pendingReminderDateTime;
  /**
   * Both lists are kept in ascending index order. applyReorder uses them for neighbour lookups,
   * and FormatUtils.moveElement updates them after a drag.
   */
  private List<ShoppingListItem> regularItems = new ArrayList<>();
  private List<ShoppingListItem> couponItems = new ArrayList<>();
  /**
   * Copies of the index-ordered lists with unbought items first. They match the adapter order as
   * of the last showData and are not updated by drags.
   */
  private List<ShoppingListItem> sortedRegularItems = new ArrayList<>();
  private List<ShoppingListItem> sortedCouponItems = new ArrayList<>();
  /**
   * Both handlers are removed in onDestroyView, and their users check them for null, so nothing
   * posted fires after the view is gone.
   */
  private Handler touchHandler;
  private Handler ftuHandler;
  /**
   * Last x position of the simulated drag. The animation-end callback reuses it for the final move
   * event.
   */
  private float dragOffset;
  /**
   * Request code 2002 is also what onActivityResult tests for to read the scanned article.
   */
  private BarcodeScanLauncher barCodeLauncher = new BarcodeScanLauncher(2002,
      BarCodeScannerType.ARTICLE);


  @Override protected ShoppingListDetailsPresenter createLoader()
  {
    // onCreate reads shoppingListId from the arguments before calling super.onCreate.
    return new ShoppingListDetailsPresenter(this, this, shoppingListId);
  }


  @Override protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View contentView = inflater.inflate(R.layout.fragment_shopping_list_details, container, false);
    recyclerView = contentView.findViewById(R.id.recycler_view);
    adapter = ViewUtils.setupListWithAdapter(getContext(), recyclerView, true,
        new FocusClearingAdapter());
    // Both handlers bind to the looper of the thread creating the view. They live exactly as long
    // as the view.
    touchHandler = new Handler();
    ftuHandler = new Handler();
    recyclerView.addItemDecoration(new DividerDecoration(getContext(),
        R.drawable.divider_shopping_list_details_item));
    // One callback handles both long-press dragging and left-swipe deletion. See
    // SwipeReorderCallback.
    ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeReorderCallback());
    touchHelper.attachToRecyclerView(recyclerView);
    KeyboardUtils.attachHideKeyboardOnTouch(recyclerView);
    return contentView;
  }


  @Override public int getMenuResId()
  {
    return R.menu.fragment_shopping_list_details;
  }


  @Override public void onCreate(@Nullable Bundle savedInstanceState)
  {
    // The id and push flag are read before super.onCreate, so they are already set for anything
    // the base class does there.
    shoppingListId = getArguments().getString("ShoppingListDetailsFragment.shoppingListId");
    openedFromPush = getArguments().getBoolean("ShoppingListDetailsFragment.openedFromPush");
    super.onCreate(savedInstanceState);
    stateHelper.restoreState(savedInstanceState);
    // On a restore the flags come back and the FTU is not reopened. On a fresh start it opens now,
    // except when opened from a push, where showData opens it after the first data arrives.
    if (savedInstanceState != null) {
      selectAllActive = savedInstanceState.getBoolean(
          "ShoppingListDetailsFragment.selectAllActive", false);
      pendingReminderDateTime = (Calendar) savedInstanceState.getSerializable(
          "ShoppingListDetailsFragment.pendingReminderDateTime");
      deleteFtuPending = savedInstanceState.getBoolean(
          "ShoppingListDetailsFragment.showDeleteFtu", false);
    } else if (!openedFromPush) {
      ScreenOpener.openFtuShoppingList(this, 2003);
    }
  }


  @Override public void onResume()
  {
    super.onResume();
    // Tells the sync manager the details screen is in the foreground. onPause clears the flag.
    SyncShoppingListManager.getInstance().setShoppingListDetailsOpen(true);
  }


  @Override public void onPause()
  {
    super.onPause();
    SyncShoppingListManager.getInstance().setShoppingListDetailsOpen(false);
  }


  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Applies the restored select-all state before any data arrives. showData recomputes it from
    // the items later.
    updateSelectAllUi(selectAllActive);
    refreshReminder();
    checkBoxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        // Only a user press toggles the state. setChecked calls from updateSelectAllUi also fire
        // this listener, and without this check they would flip selectAllActive back.
        if (buttonView.isPressed()) {
          onSelectAllClicked();
        }
      }
    });
    // An error that arrived before the view was created is handled here. After this point
    // showErrorView closes directly.
    if (pendingError != null) {
      close();
    }
    viewCreated = true;
  }


  private void updateSelectAllUi(boolean selectAll)
  {
    if (selectAll) {
      checkBoxSelectAll.setChecked(true);
      tvSelectAll.setText(R.string.shopping_list_deselect_all);
    } else {
      checkBoxSelectAll.setChecked(false);
      tvSelectAll.setText(R.string.shopping_list_select_all);
    }
  }


  @Override public void onDestroyView()
  {
    super.onDestroyView();
    // Drops view references and pending hint and touch callbacks. Delayed runnables then see null
    // handlers or views and do nothing.
    adapter = null;
    shareMenuItem = null;
    recyclerView = null;
    if (touchHandler != null) {
      touchHandler.removeCallbacksAndMessages(null);
      touchHandler = null;
    }
    if (ftuHandler != null) {
      ftuHandler.removeCallbacksAndMessages(null);
      ftuHandler = null;
    }
  }


  @Override public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // For lists over 750 items the per-item UI state is dropped, so only the small flags below go
    // into the bundle.
    if (itemCount > 750) {
      stateHelper.clear();
    }
    stateHelper.saveState(outState);
    outState.putBoolean("ShoppingListDetailsFragment.selectAllActive", selectAllActive);
    outState.putSerializable("ShoppingListDetailsFragment.pendingReminderDateTime",
        pendingReminderDateTime);
    outState.putBoolean("ShoppingListDetailsFragment.showDeleteFtu", deleteFtuPending);
  }


  @Override public void onCreateMenuItems(Menu menu)
  {
    super.onCreateMenuItems(menu);
    shareMenuItem = menu.findItem(R.id.action_share);
    updateShareMenu();
  }


  private void updateShareMenu()
  {
    if (shareMenuItem != null) {
      // Share is enabled only after the presenter reports through setMyList that the list is the
      // user's own.
      shareMenuItem.setEnabled(actionsEnabled);
    }
  }


  @Override public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.action_share) {
      // A list containing an activatable coupon is not shared. A dialog explains why instead of
      // opening the list options.
      if (SyncShoppingListManager.getInstance().doesContainActivableCoupon(shoppingListId)) {
        ActivatableCouponsManager.INSTANCE.showCantShareSlDialog(this);
      } else {
        getLoader().openListOptions();
      }
      return true;
    }
    return false;
  }


  @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // When the UI cannot update, the result is dropped entirely, including for the scanner, the
    // presenter and the coupon manager.
    if (!canUpdateUi()) {
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
    // Every handler below receives each result and filters by its own request code.
    barCodeLauncher.onScanActivityResult(this, requestCode, resultCode, data);
    getLoader().handleActivityResult(requestCode, resultCode);
    ActivatableCouponsManager.INSTANCE.onActivityResult(getActivity(), requestCode, resultCode,
        data, null);
    if (pendingFocus) {
      pendingFocus = false;
      if (rootView != null) {
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
      }
    }
    // 2002 is the scanner's request code. A RESULT_OK here is expected to carry the parcelable
    // result.
    if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
      BarCodeArticleResult arrayListExtra = data.getParcelableExtra("BarCodeScanner.result");
      getLoader().onBarcodeScanned(arrayListExtra);
    }
    // 2005 and 2006 are the request codes onReminderClicked uses for missing notification and
    // missing exact-alarm permission. Button id 2 is that dialog's confirm button, which leaves
    // the MySpar stack and opens the matching system settings.
    if (requestCode == 2005 && resultCode == Activity.RESULT_OK) {
      Button dialogResult = data.getParcelableExtra("MessageDialog.resButton");
      if (dialogResult.getId() == 2) {
        MainActivity mainScreen = (MainActivity) getActivity();
        mainScreen.popMySparStack(false);
        ScreenOpener.openNotificationSettings(mainScreen);
      }
    } else if (requestCode == 2006 && resultCode == Activity.RESULT_OK) {
      Button dialogResult = data.getParcelableExtra("MessageDialog.resButton");
      if (dialogResult.getId() == 2) {
        MainActivity mainScreen = (MainActivity) getActivity();
        mainScreen.popMySparStack(false);
        ScreenOpener.openExactAlarmSettings(mainScreen);
      }
    }
  }


  @Override public void onChildResult(int resultCode, Intent data)
  {
    super.onChildResult(resultCode, data);
    // Child-screen results go to the presenter.
    getLoader().handleChildResult(resultCode);
  }


  @Override public void showData(ShoppingList shoppingList)
  {
    // The FTU that onCreate skipped for a push-opened list is shown once, on the first delivered
    // data.
    if (openedFromPush) {
      openedFromPush = false;
      ScreenOpener.openFtuShoppingList(this, 2003);
    }
    // The whole list is rebuilt on every call, so earlier groupings and adapter rows are
    // discarded.
    regularItems.clear();
    couponItems.clear();
    adapter.clear();
    List<ShoppingListItem> sltems = shoppingList.getItems();
    itemCount = sltems.size();
    boolean checkedAll = true;
    for (int i = 0; i < itemCount; i++) {
      ShoppingListItem item = sltems.get(i);
      // Only promotions whose catalog type is PromotionCoupon or InboxCoupon count as coupons.
      // Every other item, including other promotions, is regular.
      if (item.getType() == ShoppingListItemType.PROMOTION) {
        CatalogItem promotion = item.getPromotion();
        if (promotion != null && (promotion.getType() == CatalogItemType.PromotionCoupon
            || promotion.getType() == CatalogItemType.InboxCoupon)) {
          couponItems.add(item);
        } else {
          regularItems.add(item);
        }
      } else {
        regularItems.add(item);
      }
    }
    // Order matters here: sort by index, then give zero-index items fresh indexes at the end, then
    // copy and sort bought last. Collections.sort is stable, so index order survives within each
    // bought group. For example, indexes 0, 3000 and 1000 (bought) become 1000, 3000, 5000 and
    // display as 3000, 5000, 1000.
    sortByIndex(regularItems);
    sortByIndex(couponItems);
    moveZeroIndexToEnd(regularItems);
    moveZeroIndexToEnd(couponItems);
    sortedRegularItems = new ArrayList<ShoppingListItem>(regularItems);
    sortedCouponItems = new ArrayList<ShoppingListItem>(couponItems);
    sortBoughtLast(sortedRegularItems);
    sortBoughtLast(sortedCouponItems);
    // An empty list hides the header and leaves select-all off. Otherwise checkedAll stays true
    // only if every item is bought.
    if (sortedRegularItems.isEmpty() && sortedCouponItems.isEmpty()) {
      containerHeader.setVisibility(View.GONE);
      dividerHeader.setVisibility(View.GONE);
      checkedAll = false;
    } else {
      containerHeader.setVisibility(View.VISIBLE);
      dividerHeader.setVisibility(View.VISIBLE);
    }
    ShoppingListDetailsPresenter fragmentPresenter = getLoader();
    for (ShoppingListItem item : sortedRegularItems) {
      checkedAll = checkedAll & item.isBought();
      adapter.add(new ShoppingListDetailsItem(stateHelper, fragmentPresenter, item));
    }
    // Adapter layout relied on by applyReorder: regular rows at positions 0 to r-1, the section
    // header at r, and coupons from r+1 on, where r is regularItems.size().
    if (!sortedCouponItems.isEmpty()) {
      String couponsTitle = getString(R.string.shopping_list_details_my_coupons);
      ShoppingListSectionItem sectionItem = new ShoppingListSectionItem(couponsTitle);
      adapter.add(sectionItem);
      for (ShoppingListItem item : sortedCouponItems) {
        checkedAll = checkedAll & item.isBought();
        CatalogItemType couponType = item.getPromotion().getType();
        // PromotionCoupon items get image rows and InboxCoupon items get plain coupon rows.
        if (couponType == CatalogItemType.PromotionCoupon) {
          adapter.add(new ShoppingListCouponImageItem(fragmentPresenter, item, couponsTitle));
        } else if (couponType == CatalogItemType.InboxCoupon) {
          adapter.add(new ShoppingListCouponItem(fragmentPresenter, item, couponsTitle));
        }
      }
    }
    if (checkedAll) {
      selectAllActive = true;
      updateSelectAllUi(true);
    } else {
      selectAllActive = false;
      updateSelectAllUi(false);
    }
    refreshReminder();
    adapter.notifyDataSetChanged();
    // Runs after the rows are bound, so a pending delete hint can find a first row to animate.
    scheduleDeleteHint();
  }


  @Override public void setMyList(boolean isMyList)
  {
    // Reported by the presenter. It gates the share menu item.
    actionsEnabled = isMyList;
    updateShareMenu();
  }


  @Override public void showErrorView(Throwable throwable)
  {
    // NoContentException closes the screen, or defers the close to onViewCreated if the view is
    // not there yet. Other errors go to the base error view and cancel the pending push FTU.
    if (throwable instanceof NoContentException) {
      pendingError = throwable;
      if (viewCreated) {
        close();
      }
    } else {
      openedFromPush = false;
      super.showErrorView(throwable);
    }
  }


  @Override public void showItemAdded()
  {
    // If the scanner starts, focus is restored when its result returns. Otherwise the root view
    // takes focus now.
    if (barCodeLauncher.launchScanIfPermitted(this)) {
      pendingFocus = true;
    } else {
      rootView.requestFocus();
      rootView.requestFocusFromTouch();
    }
  }


  @Override public void setLoading(boolean loading)
  {
    // Any load flags the delete hint. It is only scheduled when loading starts, and
    // showData schedules it again once the items are bound.
    deleteFtuPending = true;
    // Scheduling again in showData is possible because scheduleDeleteHint removes any earlier
    // post, which restarts the 500 ms wait.
    if (loading)
      scheduleDeleteHint();
  }


  /**
   * Shows the shopping list FTU when the fragment becomes visible again.
   */
  @Override public void setHiddenChild(boolean hidden)
  {
    super.setHiddenChild(hidden);
    // Skipped while a push-opened list is still waiting for its first showData.
    if (!hidden && !openedFromPush) {
      ScreenOpener.openFtuShoppingList(this, 2003);
    }
  }


  private void close()
  {
    // Finishes on the main looper after 100 ms. finishActivity itself ignores a detached fragment.
    new Handler(Looper.getMainLooper()).postDelayed(() -> ShoppingListDetailsFragment.this.finishActivity(), 100);
  }


  /**
   * Plays the deletion hint animation over the given item while simulating a swipe on it.
   */
  private void showDeleteHint(final View targetView, View header)
  {
    // The swipe starts at the item's right edge, with x equal to its width. centerOffset is the
    // vertical middle of the row measured from the list top, plus the header height when a header
    // sits above it.
    final int indexToScroll = targetView.getWidth();
    int hintHeight = targetView.getHeight();
    final int centerOffset = getCenterOffset(hintHeight, header);
    if (header != null) {
      // With a header, the height used for the overlay and the release becomes centerOffset. For
      // example, a 120 px row under a 60 px header gives 60 + 60 = 120.
      hintHeight = centerOffset;
    }
    final LottieAnimationView lottieView = new LottieAnimationView(getContext());
    final int[] swipeCoordinates = new int[2];
    final int[] rootViewCoordinates = new int[2];
    targetView.getLocationInWindow(swipeCoordinates);
    rootView.getLocationInWindow(rootViewCoordinates);
    // Top of the target row relative to the root layout, taken from both positions in window
    // coordinates.
    int centerY = swipeCoordinates[1] - rootViewCoordinates[1];
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    // Places the animation about halfway down the row, less its vertical padding. For example, a
    // top of 200, a height of 120 and 10 px padding on each side give 200 + (120 - 20) / 2 = 250.
    layoutParams.topMargin = centerY + (hintHeight - targetView.getPaddingBottom()
        - targetView.getPaddingTop()) / 2;
    lottieView.setLayoutParams(layoutParams);
    lottieView.setAnimation("lottie/shopping_list_delete.json");
    final int releaseY = hintHeight;
    // The start of the animation begins the synthetic drag. The end finishes it, removes the
    // overlay and re-enables the touches that scheduleDeleteHint blocked.
    lottieView.addAnimatorListener(new AnimatorListener() {
      @Override public void onAnimationStart(Animator animator)
      {
        simulateSwipe(indexToScroll, centerOffset);
      }


      @Override public void onAnimationEnd(Animator animator)
      {
        // These delays count from the end of the animation. The last move repeats the final drag
        // x, and the release follows at the right edge 80 ms later.
        postTouchEvent(MotionEvent.ACTION_MOVE, dragOffset, centerOffset, 80);
        postTouchEvent(MotionEvent.ACTION_UP, indexToScroll, releaseY, 160);
        lottieView.removeAnimatorListener(this);
        final ViewGroup rootView = (ViewGroup) ShoppingListDetailsFragment.this.rootView;
        if (rootView != null) {
          rootView.removeView(lottieView);
          ShoppingListDetailsFragment.this.rootView.setTouchable(true);
        }
      }
    });
    rootView.addView(lottieView);
    lottieView.playAnimation();
  }


  /**
   * Simulates a partial swipe on the item at the given point.
   */
  private void simulateSwipe(final int indexToScroll, final int centerOffset)
  {
    // The down event goes at the right edge with no delay. Each later move shifts x left by 4% of
    // the width and is posted another 80 ms later. For example, a width of 1000 gives x values
    // 1000, 960, 920 and so on toward 720, at 80, 160, 240 ms.
    postTouchEvent(MotionEvent.ACTION_DOWN, indexToScroll, centerOffset, 0);
    final double dragStep = 0.04;
    final float dragLimit = (float) 0.72;
    int moveCount = 1;
    for (float i = 1; i >= dragLimit; i = (float) (i - dragStep), moveCount++) {
      dragOffset = indexToScroll * i;
      postTouchEvent(MotionEvent.ACTION_MOVE, indexToScroll * i, centerOffset, 80 * moveCount);
    }
  }


  private void postTouchEvent(final int action, final float x, final float y, long delayMillis)
  {
    // Once onDestroyView has nulled the handler, events are not posted. Once the list is gone,
    // posted ones do nothing.
    if (touchHandler != null) {
      touchHandler.postDelayed(new Runnable() {
        @Override public void run()
        {
          if (recyclerView != null) {
            // Coordinates are interpreted in the RecyclerView's own space, so y is the row centre
            // computed from the list top. The event is recycled right after dispatch.
            MotionEvent event = MotionEvent.obtain(
                System.currentTimeMillis(), System.currentTimeMillis(),
                action, x, y, 0);
            recyclerView.dispatchTouchEvent(event);
            event.recycle();
          }
        }
      }, delayMillis);
    }
  }


  /**
   * Records where a drag started and where it last moved. On release it hands the pair to
   * applyReorder, so the new index is computed once per drag rather than per step.
   */
  private class SwipeReorderCallback extends SwipeActionCallback
  {
    /**
     * Both positions are -1 when no drag is in progress. clearView resets them after every
     * gesture.
     */
    private int fromPosition = -1;
    private int toPosition = -1;


    SwipeReorderCallback()
    {
      super(getContext(), R.layout.partial_item_delete_background, R.layout.partial_item_delete_shadow);
    }


    @Override protected boolean canSwipe(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
      // The coupon section header can never be swiped away.
      return !(viewHolder instanceof ShoppingListSectionItem.Holder);
    }


    @Override public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
    {
      super.clearView(recyclerView, viewHolder);
      // A reorder is applied only if the drag actually changed position. A long press without
      // movement sends nothing to the presenter.
      if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
        applyReorder(fromPosition, toPosition);
      }
      toPosition = -1;
      fromPosition = -1;
    }


    @Override public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
    {
      // Rows that isSwipeableHolder accepts can be dragged and swiped. Others, such as bought
      // items, can only be swiped, and the header can do neither.
      if (isSwipeableHolder(viewHolder)) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
      } else {
        int swipeFlags = canSwipe(recyclerView, viewHolder) ? ItemTouchHelper.LEFT : 0;
        return makeMovementFlags(0, swipeFlags);
      }
    }


    @Override public boolean isLongPressDragEnabled()
    {
      return true;
    }


    @Override public boolean onMove(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder source,
                                    @NonNull RecyclerView.ViewHolder target)
    {
      int fromPosition;
      int toPosition;
      fromPosition = source.getAdapterPosition();
      toPosition = target.getAdapterPosition();
      // Keeps the position where the drag began, because onMove fires once per step and later
      // steps start from intermediate positions.
      if (this.fromPosition == -1) {
        this.fromPosition = fromPosition;
      }
      // Moves happen only between rows of the same view type and onto a target that
      // isSwipeableHolder accepts. That keeps regular rows, coupon rows and the header from
      // mixing, and keeps dragged rows off bought ones.
      if (fromPosition != -1 && source.getItemViewType() == target.getItemViewType()) {
        if (isSwipeableHolder(target)) {
          this.toPosition = toPosition;
          // The adapter is reordered live. The new index is computed later in applyReorder from
          // the original and final positions.
          adapter.move(fromPosition, toPosition);
          adapter.notifyItemMoved(fromPosition, toPosition);
          SyncShoppingListManager.getInstance().extendSync();
          return true;
        }
      }
      return false;
    }


    private boolean isSwipeableHolder(
        @NonNull RecyclerView.ViewHolder viewHolder)
    {
      // Accepts unbought regular rows and unchecked coupon image rows. For regular rows it also
      // clears focus from the name field as a side effect.
      if (viewHolder instanceof ShoppingListDetailsItemHolder) {
        final ShoppingListDetailsItemHolder holder = (ShoppingListDetailsItemHolder) viewHolder;
        holder.clearNameFocus();
        return !holder.checkBox.isChecked();
      } else if (viewHolder instanceof CouponImageItem.CouponImageHolder) {
        final CouponImageItem.CouponImageHolder holder = (CouponImageItem.CouponImageHolder) viewHolder;
        return !holder.isChecked();
      } else if (viewHolder instanceof CouponImageItem.CouponImageHolder){
        final CouponImageItem.CouponImageHolder holder =
            (CouponImageItem.CouponImageHolder) viewHolder;
        return !holder.isChecked();
      }

      return false;
    }


    @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int flag)
    {
      // The position is -1 when the holder is no longer bound, and then nothing is deleted.
      // Otherwise the adapter row's item goes to the presenter for deletion.
      int position = viewHolder.getAdapterPosition();
      if (position > -1) {
        ShoppingListItemProvider slItemProvider = (ShoppingListItemProvider) adapter.getItem(
            position);
        ShoppingListItem item = slItemProvider.getItem();
        getLoader().deleteItem(item);
      }
    }
  }


  /**
   * Returns the index of the item next to the given one in the given direction,
   * or 0 if there is none.
   */
  private double findNeighborIndex(List<ShoppingListItem> indexMap, ShoppingListItem item, boolean isIncreasedOrder)
  {
    // The item is matched by index value, so with duplicate indexes the first match wins. No match
    // returns 0. For example, with indexes 1000, 3000, 5000 and the item at 3000, the result is
    // 5000 upward and 1000 downward. Upward from 5000 it is 7000, and downward from 1000 it is 0.
    double index = 0;
    for (int i = 0; i < indexMap.size(); i++) {
      if (indexMap.get(i).getIndex() == item.getIndex()) {
        if (isIncreasedOrder) {
          if (i + 1 < indexMap.size()) {
            index = indexMap.get(i + 1).getIndex();
          } else {
            index = indexMap.get(i).getIndex() + indexStep;
          }
        } else {
          i--;
          if (i >= 0) {
            index = indexMap.get(i).getIndex();
          } else {
            index = 0;
          }
        }
        break;
      }
    }
    return index;
  }


  private ShoppingListItem findPreviousUnboughtItem(List<ShoppingListItem> sortedList, int start)
  {
    // Scans backward from start, inclusive, and returns null if every item there is bought. start
    // must be below the list size.
    ShoppingListItem item = null;
    for (int i = start; i >= 0; i--) {
      item = sortedList.get(i);
      if (item.isBought() == false) {
        return item;
      }
    }
    return null;
  }


  private void applyReorder(int fromPosition, int adapterPos)
  {
    // Called after the adapter has already moved rows. The row now at fromPosition is a different
    // item, but onMove only swaps rows of one view type, so it still tells which group was
    // dragged.
    if (!canUpdateUi() || adapter == null || adapter.getItemCount() <= fromPosition) {
      return;
    }
    RecyclerViewItem selectedItem = adapter.getItem(fromPosition);
    double index;
    ShoppingListItem neighbor;
    if (selectedItem instanceof ShoppingListDetailsItem) {
      // Regular items stay above the coupon section.
      if (adapterPos >= regularItems.size()) {
        // Clamped to the last regular slot so the computation never reaches the coupon header.
        adapterPos = regularItems.size() - 1;
      }
      Object currentReorderedObject = adapter.getItem(adapterPos);
      if (currentReorderedObject instanceof ShoppingListDetailsItem) {
        ShoppingListItem currentReordered = ((ShoppingListDetailsItem) currentReorderedObject).getItem();
        // Moving up: the neighbour is the row that held the target slot, and the bound is the
        // index below it. For example, with 1000, 3000, 5000, dragging the last row to the top
        // gives (1000 + 0) / 2 = 500.
        if (fromPosition > adapterPos) {
          if (adapterPos == 0) {
            neighbor = regularItems.get(adapterPos);
          } else {
            neighbor = sortedRegularItems.get(adapterPos);
          }
          index = findNeighborIndex(regularItems, neighbor, false);
        } else {
          // Moving down: the neighbour is the nearest unbought row at or above the target, and the
          // bound is the next index. For example, dragging the first row one place down gives
          // (3000 + 5000) / 2 = 4000.
          neighbor = findPreviousUnboughtItem(sortedRegularItems, adapterPos);
          if (neighbor == null) {
            return;
          }
          index = findNeighborIndex(regularItems, neighbor, true);
        }
        double newIndex = (neighbor.getIndex() + index) / 2;
        FormatUtils.moveElement(regularItems, fromPosition, adapterPos);
        // Only the dragged item's new index goes to the presenter. No other item is renumbered.
        getLoader().setItemIndex(currentReordered, newIndex);
      }
    } else {
      // Coupons stay below the regular items and the section header.
      int targetPos = adapterPos;
      // Coupon targets are kept at or after the first coupon row, r + 1, just past the header.
      if (adapterPos < (regularItems.size() + 1)) {
        targetPos = regularItems.size() + 1;
      }

      // Converts the adapter position to a position within the coupon lists. For example, with 3
      // regular rows, adapter position 6 is coupon 2, and anything before the coupons clamps to 0.
      int currentItemPos = Math.max(adapterPos - 1 - regularItems.size(), 0);
      ShoppingListItem currentOrdered;
      if (selectedItem instanceof ShoppingListCouponImageItem) {
        Object currentOrderedObject = adapter.getItem(targetPos);
        currentOrdered = ((ShoppingListCouponImageItem) currentOrderedObject).getItem();
      } else if (selectedItem instanceof ShoppingListCouponItem) {
        Object currentOrderedObject = adapter.getItem(targetPos);
        currentOrdered = ((ShoppingListCouponItem) currentOrderedObject).getItem();
      } else {
        return;
      }

      // Uses the same midpoint rule as regular rows, but against couponItems and
      // sortedCouponItems.
      if (fromPosition > adapterPos) {
        if (currentItemPos == 0) {
          neighbor = couponItems.get(currentItemPos);
        } else {
          neighbor = sortedCouponItems.get(currentItemPos);
        }
        index = findNeighborIndex(couponItems, neighbor, false);
      } else {
        neighbor = findPreviousUnboughtItem(sortedCouponItems, currentItemPos);
        if (neighbor == null) {
          return;
        }
        index = findNeighborIndex(couponItems, neighbor, true);
      }
      double newIndex = (neighbor.getIndex() + index) / 2;
      FormatUtils.moveElement(couponItems, Math.max(fromPosition - targetPos, 0), currentItemPos);
      getLoader().setItemIndex(currentOrdered, newIndex);
    }
  }


  /**
   * Move items with index 0 to last place (the bottom of the list)
   */
  private void moveZeroIndexToEnd(List<ShoppingListItem> indexList)
  {
    // A null or empty list is left as is.
    if (indexList == null || indexList.isEmpty()) {
      return;
    }
    List<ShoppingListItem> zeroItems = new ArrayList<ShoppingListItem>();
    // Collects zero-index items back to front and removes them, so the indexes still to visit stay
    // valid.
    for (int i = indexList.size() - 1; i >= 0; i--) {
      ShoppingListItem shoppingListItem = indexList.get(i);
      if (indexList.get(i).getIndex() == 0) {
        zeroItems.add(shoppingListItem);
        indexList.remove(i);
      }
    }
    // Re-adds them in their original relative order, each 2000 past the current last index, or
    // 2000 itself if nothing else remains. For example, 0a, 1000, 0b, 4000 becomes 1000, 4000, a
    // at 6000, b at 8000. setIndex changes the item objects themselves.
    for (int i = zeroItems.size() - 1; i >= 0; i--) {
      ShoppingListItem shoppingListItem = zeroItems.get(i);
      double nextIndex = indexStep;
      if (indexList.size() != 0) {
        nextIndex += indexList.get(indexList.size() - 1).getIndex();
      }
      shoppingListItem.setIndex(nextIndex);
      indexList.add(shoppingListItem);
    }
  }


  /**
   * Sorts the items by their index, ascending.
   */
  private void sortByIndex(List<ShoppingListItem> shoppingListItemsList)
  {
    // Explicit comparisons avoid turning a double difference into an int. Ties return 0, and the
    // stable sort then keeps their incoming order.
    Collections.sort(shoppingListItemsList, new Comparator<ShoppingListItem>() {
      @Override public int compare(ShoppingListItem slItem1, ShoppingListItem slItem2)
      {
        if (slItem1.getIndex() < slItem2.getIndex()) {
          return -1;
        } else if (slItem1.getIndex() > slItem2.getIndex()) {
          return 1;
        }
        return 0;
      }
    });
  }


  /**
   * Sorts the items so that bought ones come last.
   */
  private void sortBoughtLast(List<ShoppingListItem> shoppingListItemsList)
  {
    // Stable, so the index order from sortByIndex is kept inside the unbought and bought groups.
    Collections.sort(shoppingListItemsList, new Comparator<ShoppingListItem>() {
      @Override public int compare(ShoppingListItem slItem1, ShoppingListItem slItem2)
      {
        if (!slItem1.isBought() && slItem2.isBought()) {
          return -1;
        } else if (slItem1.isBought() && !slItem2.isBought()) {
          return 1;
        }
        return 0;
      }
    });
  }


  @OnClick(R.id.tv_set_reminder) void onReminderClicked()
  {
    final boolean showNotifications = SettingsManager.areSysNotificationsEnabled();
    final boolean canScheduleAlarm = AlarmScheduler.canScheduleAlarm(getContext());
    // A new reminder needs both system notifications and the ability to schedule alarms.
    final boolean reminderAvailable = showNotifications && canScheduleAlarm;
    Calendar minDate = Calendar.getInstance();
    long minDateLong = minDate.getTimeInMillis();
    ShoppingListReminder reminder = SyncShoppingListManager.getInstance()
        .getReminder(shoppingListId);
    // With an existing reminder, the date picker opens on its date and always offers the delete
    // button, while minDateLong stays the current time. The next button gets its text only when a
    // reminder can be set.
    if (reminder != null) {
      minDate.setTimeInMillis(reminder.getReminderDate());
      DatePickerFragment.newInstanceWithButtons(minDate.get(Calendar.YEAR),
          minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH), minDateLong,
          null, reminderAvailable ? getString(R.string.general_next) : "", "",
          getString(R.string.shopping_list_delete_reminder)).show(getChildFragmentManager(), null);
    } else if (!reminderAvailable) {
      // The request code tells onActivityResult which settings to open: 2005 when notifications
      // are off, otherwise 2006 for alarms. Button id 2 is the one it acts on.
      ScreenOpener.showMessageDialogNoIcon(this,
          !showNotifications ? 2005 : 2006,
          getString(R.string.general_missing_permission),
          getString(!showNotifications ? R.string.shopping_list_notifications_denied :
              R.string.shopping_list_alarms_denied),
          new Button(1, getString(R.string.shopping_list_alarms_cancel_btn), null),
          new Button(2, getString(R.string.shopping_list_alarms_confirm_btn), null));
    } else {
      DatePickerFragment.newInstanceWithButtons(minDate.get(Calendar.YEAR),
          minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH), minDateLong,
          null, getString(R.string.general_next), "", null).show(getChildFragmentManager(), null);
    }
  }


  @Override public void onDateSelected(int year, int month, int day)
  {
    // Starts from now and replaces only the date. The time fields are overwritten in
    // onTimeSelected.
    pendingReminderDateTime = Calendar.getInstance();
    pendingReminderDateTime.set(year, month, day);
    Calendar minTime = Calendar.getInstance();
    ShoppingListReminder reminder = SyncShoppingListManager.getInstance()
        .getReminder(shoppingListId);
    // The time picker opens at the existing reminder's time, with a delete button, or else at the
    // current time without one.
    if (reminder != null) {
      minTime.setTimeInMillis(reminder.getReminderDate());
      TimePickerFragment.newInstance(minTime.get(Calendar.HOUR_OF_DAY), minTime.get(Calendar.MINUTE),
          getString(R.string.general_done), "", getString(R.string.shopping_list_delete_reminder))
          .show(getChildFragmentManager(), null);
    } else {
      TimePickerFragment.newInstance(minTime.get(Calendar.HOUR_OF_DAY), minTime.get(Calendar.MINUTE),
          getString(R.string.general_done), "", null).show(getChildFragmentManager(), null);
    }
  }


  @Override public void onTimeSelected(int hour, int minute)
  {
    // Relies on onDateSelected, or a restored state, having created pendingReminderDateTime.
    pendingReminderDateTime.set(Calendar.HOUR_OF_DAY, hour);
    pendingReminderDateTime.set(Calendar.MINUTE, minute);
    pendingReminderDateTime.set(Calendar.SECOND, 0);
    pendingReminderDateTime.set(Calendar.MILLISECOND, 0);
    long minReminderTime = pendingReminderDateTime.getTimeInMillis();
    // Seconds and milliseconds are zeroed first. Only a future time is sent, so picking the
    // current minute is usually already past and nothing is set.
    if (minReminderTime > System.currentTimeMillis()) {
      getLoader().setReminder(minReminderTime);
    }
  }


  @Override public void onCustomButtonClick()
  {
    // Deletes the reminder through the presenter.
    getLoader().deleteReminder();
  }


  @Override public void onCustomButtonClick2()
  {
    // Same action as onCustomButtonClick.
    getLoader().deleteReminder();
  }


  @Override public void refreshReminder()
  {
    ShoppingListReminder reminder = SyncShoppingListManager.getInstance()
        .getReminder(shoppingListId);
    // Shows the reminder's formatted date and time, or the set-reminder prompt when none exists.
    tvSetReminder.setText(reminder != null ? FormatUtils.formatShortDateTime(getContext(),
        new Date(reminder.getReminderDate())) : getString(R.string.shopping_list_set_reminder));
  }


  @OnClick(R.id.tv_select_all) void onSelectAllClicked()
  {
    // The UI flips at once and the presenter marks every item. The next showData recomputes the
    // flag from the items' bought states.
    selectAllActive = !selectAllActive;
    updateSelectAllUi(selectAllActive);
    getLoader().setAllItemsBought(selectAllActive);
  }


  @OnClick(R.id.search_btn) public void onSearchClicked()
  {
    MainActivity mainActivity = (MainActivity) getActivity();
    if (mainActivity != null) {
      ScreenNavigator.openShoppingListSearch(mainActivity, shoppingListId, getTitle(mainActivity));
    }
  }


  @OnClick(R.id.scan_btn) public void onScanClicked()
  {
    // Scanning uses the same path as after adding an item: it launches the scanner if permitted,
    // otherwise it just refocuses.
    showItemAdded();
  }


  private void finishActivity()
  {
    Activity activity = getActivity();
    if (activity != null) {
      // Leaves through the back press with no transition animation.
      activity.overridePendingTransition(0, 0);
      activity.onBackPressed();
    }
  }


  /**
   * Schedules the deletion hint if it is pending and has not been shown yet.
   */
  private void scheduleDeleteHint()
  {
    // Does nothing unless a load flagged the hint. Once the hint has been recorded as shown in
    // settings, it is never scheduled again.
    if (!deleteFtuPending) {
      return;
    }
    if (!SettingsManager.isFtuShoppingListDeleteShown() && ftuHandler != null) {
      // Touches on the root are blocked until the hint animation ends. Paths in
      // showFirstItemDeleteHint that find no target unblock them too.
      rootView.setTouchable(false);
      // Removes an earlier post so repeated calls restart the 500 ms wait, which gives the rows
      // time to lay out.
      ftuHandler.removeCallbacksAndMessages(null);
      ftuHandler.postDelayed(new Runnable() {
        @Override public void run()
        {
          showFirstItemDeleteHint();
        }
      }, 500);
    }
  }


  private void showFirstItemDeleteHint()
  {
    // With no list or no visible first row there is nothing to animate, so touch is restored and
    // the hint stays pending.
    if (recyclerView == null) {
      rootView.setTouchable(true);
      return;
    }
    // Find the first item non-coupon item to perform the deletion hints FTU on
    final View firstItemView = recyclerView.getChildAt(0);
    if (firstItemView == null) {
      rootView.setTouchable(true);
      return;
    }
    // If there are coupons present, the first item might be the Coupons header (and not an item)
    if (firstItemView.getId() == R.id.tv_shopping_list_coupons_title &&
        recyclerView.getChildCount() > 1) {
      // Coupons header is shown, show deletion hints on the first item after the header
      final View firstItemViewBelowHeader = recyclerView.getChildAt(1);
      if (firstItemViewBelowHeader != null) {
        showDeleteHintFor(firstItemViewBelowHeader, firstItemView);
      }
    } else {
      showDeleteHintFor(firstItemView, null);
    }
  }


  private int getCenterOffset(int firstItemViewHeight, View adapterOffset)
  {
    // Half the row height, plus the header height when the row sits below the coupons header. For
    // example, a 120 px row under a 60 px header gives 120.
    int centerOffset = firstItemViewHeight / 2;
    if (adapterOffset != null) {
      centerOffset += adapterOffset.getHeight();
    }
    return centerOffset;
  }


  private void showDeleteHintFor(View viewBelowTheHeader, final View header)
  {
    // Marked shown before playing, so the hint is not repeated even if the animation is
    // interrupted.
    SettingsManager.setFtuShoppingListDeleteShown(true);
    deleteFtuPending = false;
    showDeleteHint(viewBelowTheHeader, header);
    // Records the hint as its own analytics screen.
    AnalyticsDispatcher.getInstance().onFragmentScreenOpened(
        AnalyticsScreen.FTUProductDeletion, this);
  }
}
