/*
 * Base for screens that inflates a shared frame layout, puts each subclass's content view into its
 * placeholder, and inflates loading and error views from stubs the first time they are needed. A
 * result code and data, set through setResult or clearResult, survive recreation in the
 * saved-state bundle together with the hidden-child flag. The fragment is registered on the
 * default EventBus from onCreate to onDestroy so close-screen events reach it. Error toasts are
 * shown as its own snackbar or posted as an event, depending on the fragment type. It also adds
 * items to shopping lists: directly when zero or one list exists, otherwise through a chooser
 * whose outcome is handled in onActivityResult by request code.
 */
package plus.spar.si.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import app.mvp.LoadingView;

import app.core.ErrorMessages;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.analytics2.AnalyticsDispatcher;

import plus.spar.si.ApplicationState;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.event.CloseScreenEvent;
import plus.spar.si.api.event.ErrorSnackbarDismissedEvent;
import plus.spar.si.api.event.NavigationBarSnackbarEvent;
import plus.spar.si.api.event.PromotionAddedEvent;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.catalog.CatalogRecyclerItem;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.FragmentStackFragment;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.main.NavigationBarSnackbarFragment;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public abstract class BaseFragment extends Fragment implements LoadingView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the result and hidden flag and onCreate
     * reads them back; each is prefixed with the class name.
     */
    private static final String KEY_RESULT_CODE = "BaseFragment.resultCode";
    private static final String KEY_RESULT_DATA = "BaseFragment.resultData";
    private static final String KEY_HIDDEN_CHILD = "BaseFragment.hiddenChild";

    /**
     * Argument key read by the default getTitle.
     */
    private static final String ARG_TITLE = "BaseFragment.title";

    /**
     * Binding made in onCreateView and released in onDestroyView, which also clears loadingStub
     * and errorStub.
     */
    private Unbinder unbinder;

    /**
     * Parts of the error view, set only when showError first inflates the error stub; null before
     * that.
     */
    protected ImageView errorImage;
    protected TextView errorTitle;
    protected TextView errorDescription;
    protected View errorView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected Snackbar snackbar;

    /**
     * Set when showLoading first inflates the loading stub; null before that and after
     * onDestroyView.
     */
    @Nullable
    private View loadingView;

    /**
     * Bound in onCreateView and set to null once inflated, because a ViewStub can be inflated only
     * once.
     */
    @BindView(R.id.stub_loading_view)
    ViewStub loadingStub;

    @BindView(R.id.stub_error)
    ViewStub errorStub;

    /**
     * Runnable stored by setPendingCallback; this class never posts it, and onStop removes it from
     * getHandlerView when that view is non-null.
     */
    private Runnable pendingCallback;
    /**
     * Defaults to 0, which is Activity.RESULT_CANCELED, so hasResult() stays false until
     * setResult is called.
     */
    private int resultCode;
    /**
     * Intent attached by setResult and saved as a Parcelable in onSaveInstanceState.
     */
    private Intent resultData;
    /**
     * Set through setHiddenChild; while true, error toasts are skipped and close-screen events do
     * not trigger a back press.
     */
    private boolean hiddenChild;

    /**
     * The view on which the pending callback is posted; its callbacks are removed in onStop.
     */
    public View getHandlerView() {
        // With the default null view, onStop removes nothing, so a subclass must return a view for
        // the callback to be cancelled.
        return null;
    }

    public View.OnClickListener createBackClickListener() {
        // Forwards the click to the activity's back handling; goBack does nothing once getActivity
        // returns null.
        return this::goBack;
    }

    private void goBack(View v) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @ColorRes
    public int getBackgroundColor() {
        return R.color.spar_white;
    }

    @MenuRes
    public int getMenuResId() {
        return 0;
    }

    /**
     * The returned view is added into the content placeholder of the shared frame, so it must not
     * already have a parent.
     */
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Set the result code and clear the result data.
     *
     * @param resultCode A result code (e.g. Activity.RESULT_OK)
     */
    public final void clearResult(int resultCode) {
        // Passing Activity.RESULT_CANCELED makes hasResult false again.
        this.resultCode = resultCode;
        this.resultData = null;
    }

    /**
     * Set the result code and the result data.
     */
    public final void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    public void onCreateMenu(int menuResId, @NonNull Menu menu) {
    }

    public void onCreateMenuItems(Menu menu) {
    }

    public void onPrepareMenu(int menuResId, Menu menu) {
    }

    public String getTitle(Context context) {
        // Null when there are no arguments or no title under the key.
        return getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
    }

    public boolean shouldHideToolbar() {
        return false;
    }

    public String getActionBarTitle(Context context) {
        return null;
    }

    public String getActionBarSubtitle() {
        return null;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isFullscreenBlocked() {
        return false;
    }

    public boolean isModal() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    @Override
    public void hideLoading() {
        // Only an already inflated loading view can be hidden; before the first showLoading there
        // is nothing to hide.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields written by onSaveInstanceState; on a first creation they keep their
        // defaults.
        if (savedInstanceState != null) {
            this.resultCode = savedInstanceState.getInt(KEY_RESULT_CODE);
            this.resultData = savedInstanceState.getParcelable(KEY_RESULT_DATA);
            this.hiddenChild = savedInstanceState.getBoolean(KEY_HIDDEN_CHILD);
        }

        // EventBus requires at least one @Subscribe method on a registered object, which
        // onMessageEvent provides; unregistered in onDestroy, so events also arrive while the view
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_base, container, false);
        ViewGroup contentPlaceholder = rootView.findViewById(R.id.content_placeholder);
        View contentView = createContentView(inflater, container, savedInstanceState);
        // Binding comes after the content is added, so ButterKnife finds the stub ids in the
        // combined hierarchy under rootView.
        contentPlaceholder.addView(contentView);
        // ButterKnife.bind picks the binding by the runtime class, so a subclass's own bound
        // fields are filled here as well.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes showLoading, stopRefreshing and showError do nothing until the next
        // onCreateView binds fresh stubs.
        loadingView = null;
        errorImage = null;
        errorView = null;
        errorDescription = null;
        swipeRefreshLayout = null;
        // A visible snackbar is anchored to the root view being destroyed, so it is dismissed
        // here.
        if(snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
        // Must be matched by exactly one bind; a second unbind throws IllegalStateException from
        // the binding.
        unbinder.unbind();
        if (pendingCallback != null) {
            pendingCallback = null;
        }
    }

    @Override
    public void onRefresh() {
        // Do nothing by default
    }

    @Override
    public void showLoading() {
        // Hides an inflated error view first, so the loading and error views are not visible
        // together.
        stopRefreshing();
        // The first call inflates the stub and drops it; later calls only make the inflated view
        // visible again.
        if (loadingStub != null) {
            loadingView = loadingStub.inflate();
            loadingView.setVisibility(View.VISIBLE);
            loadingStub = null;
        }
        else if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_RESULT_CODE, resultCode);
        outState.putParcelable(KEY_RESULT_DATA, resultData);
        outState.putBoolean(KEY_HIDDEN_CHILD, hiddenChild);
    }

    @Override
    public void onStop() {
        super.onStop();
        // getHandlerView is read at stop time; with a null view the callback is kept until
        // onDestroyView clears the field.
        if (pendingCallback != null && getHandlerView() != null) {
            getHandlerView().removeCallbacks(pendingCallback);
            pendingCallback = null;
        }
    }

    @CallSuper
    public void setHiddenChild(boolean hidden) {
        this.hiddenChild = hidden;
        if(snackbar != null && hidden) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    public boolean isHiddenChild() {
        return hiddenChild;
    }

    @Override
    public void showNetworkError(Throwable error) {
        // Network errors take the modal dialog path with request code 1001 instead of the inline
        // error view.
        showDialogError(error, 1001);
    }

    /**
     * showRetry only takes effect on the first call, which inflates the stub. Later calls keep
     * the swipe-to-refresh state chosen then. After the view is destroyed both the stub and
     * errorView are null, so nothing is shown.
     */
    @Override
    public void showError(Throwable error, boolean showRetry) {
        // First call inflates the error stub and caches its child views; pulling the swipe layout
        // calls this fragment's onRefresh, which subclasses override to retry.
        if (errorStub != null) {
            errorView = errorStub.inflate();
            errorImage = errorView.findViewById(R.id.error_image);
            errorTitle = errorView.findViewById(R.id.error_title);
            errorDescription = errorView.findViewById(R.id.error_description);
            swipeRefreshLayout = errorView.findViewById(R.id.error_swipe_refresh_layout);
            ViewUtils.styleSwipeRefresh(getContext(), swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setEnabled(showRetry);
            errorStub = null;
        }
        // On later errors for the same view this only replaces the texts and shows the view again.
        if (errorView != null) {
            Pair<String, String> errorPair = ErrorMessages.getErrorPair(getContext(), error);
            errorTitle.setText(errorPair.first);
            errorDescription.setText(ViewUtils.toSpanned(errorPair.second));
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorView(Throwable error) {
        // Asks for swipe-to-retry, which takes effect only if this is the call that inflates the
        // stub.
        showError(error, true);
    }

    @Override
    public void showErrorToast(Throwable error) {
        View rootView = getView();
        // Nothing is shown without a view or while hidden as a child.
        if (rootView == null || isHiddenChild()) {
            return;
        }
        // Only a NavigationBarSnackbarFragment builds the snackbar itself; any other fragment
        // posts the error as a NavigationBarSnackbarEvent and stops.
        if(!(this instanceof NavigationBarSnackbarFragment)) {
            EventBus.getDefault().post(new NavigationBarSnackbarEvent(error));
            return;
        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.snackbar_text));
        // Only the second element of the title-and-message pair is shown; the span from 0 to
        // length colours every character with the snackbar text colour.
        SpannableStringBuilder spannableTextMessage = new SpannableStringBuilder(ErrorMessages.getErrorTitleAndMessage(getContext(), error, true).second);
        spannableTextMessage.setSpan(foregroundColorSpan, 0, spannableTextMessage.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The field is replaced even if an earlier snackbar is still referenced, which is why the
        // dismiss callback compares before clearing.
        snackbar = Snackbar.make(rootView, spannableTextMessage, Snackbar.LENGTH_LONG);
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // Removing the callback and clearing the field, if it still holds this snackbar,
                // lets the next error create a new snackbar.
                transientBottomBar.removeCallback(this);
                if (snackbar == transientBottomBar) {
                    snackbar = null;
                }
                // Posted on every dismissal of this snackbar, including the manual ones from
                // onDestroyView and setHiddenChild.
                EventBus.getDefault().post(new ErrorSnackbarDismissedEvent());
            }
        });
        snackbar.show();
    }

    @Override
    public void stopRefreshing() {
        // Does nothing until the error stub has been inflated for the current view; showLoading
        // relies on this to hide a visible error.
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean hasResult() {
        // Any code other than RESULT_CANCELED (0) counts: RESULT_OK (-1) gives true, and so does a
        // custom code such as 1.
        return resultCode != Activity.RESULT_CANCELED;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultData() {
        return resultData;
    }

    /**
     * Show a modal screen with title and message from the error,
     * but only while {@link #canUpdateUi()} returns true.
     */
    public void showDialogError(Throwable error, int requestCode) {
        // The error is turned into a title and message pair shown with a single OK button.
        if (canUpdateUi()) {
            Pair<String, String> errorPair = ErrorMessages.getErrorPair(getContext(), error);

            ScreenOpener.showMessageDialogForFragment(this, requestCode, R.drawable.ic_dialog_error,
                    errorPair.first, errorPair.second, null,
                    new plus.spar.si.ui.dialog.Button(
                            1,
                            getString(R.string.general_ok),
                            null));
        }
    }

    protected boolean canUpdateUi() {
        // All conditions must hold, so no dialog is opened while the fragment is being removed, is
        // detached, or has no view.
        return !isRemoving()
                && getActivity() != null
                && !isDetached() && isAdded()
                && getView() != null;
    }

    public boolean isShoppingListEnabled() {
        return false;
    }

    /**
     * Parses the date and price strings with FormatUtils and adds the item with an empty category
     * title, direct add and request code 0.
     */
    public void addPaperItem(String id, String price, String validFrom, String validTo) {
        Date validFromDate = FormatUtils.parseDate(validFrom);
        Date validToDate = FormatUtils.parseDate(validTo);
        ShoppingListItem shoppingListItem = ShoppingListItem.createIPaperItem(id, FormatUtils.parsePrice(price), validFromDate, validToDate);
        addItemToShoppingList(shoppingListItem,"", true, 0);
    }

    /**
     * Wraps the catalog item and delegates with request code 0.
     */
    public void addPromotionToList(CatalogItem catalogItem, String categoryTitle, boolean canAddDirectly) {
        ShoppingListItem shoppingListItem = ShoppingListItem.createPromotionItem(catalogItem);
        addItemToShoppingList(shoppingListItem, categoryTitle, canAddDirectly, 0);
    }

    /**
     * Wraps the coupon and delegates with request code 0.
     */
    public void addCmsCouponToList(CmsCoupon coupon, String categoryTitle, boolean canAddDirectly) {
        ShoppingListItem shoppingListItem = ShoppingListItem.createCmsItem(coupon);
        addItemToShoppingList(shoppingListItem, categoryTitle, canAddDirectly, 0);
    }

    /**
     * Picks the path by the cached list count: zero creates a default-named list holding the item,
     * one adds straight to it, two or more open a chooser. canAddDirectly decides whether a
     * confirmation checkmark follows a direct add, and shouldChooseList whether onItemAddedToList
     * is called.
     */
    public void addItemToShoppingList(ShoppingListItem shoppingListItem, String categoryTitle, boolean canAddDirectly, int customRequestCode) {
        CatalogItem catalogItem = shoppingListItem.getPromotion();
        // Activable coupons are checked first; when the manager refuses, it shows its own dialog
        // and nothing is added.
        boolean isActivable = catalogItem != null && catalogItem.getFullItem().getCouponSubtype().isActivableCoupon();
        if (isActivable && !ActivatableCouponsManager.INSTANCE.canBeAddedToSlElseShowDialog(this,
                        catalogItem.getFullItem().getPromoNumber())) {
            return;
        }
        // The counts below come from this one snapshot of the cache.
        final List<ShoppingList> shoppingLists = SyncShoppingListManager.getInstance().getShoppingListsCache(true)
                .getShoppingLists();
        final boolean hasNoShoppingLists = shoppingLists.size() == 0;
        final boolean hasSingleShoppingList = shoppingLists.size() == 1;
        final boolean shouldChooseList = shouldChooseList();

        if (hasNoShoppingLists) {
            // No shopping lists at all, so create a new (default) shopping list instead
            notifyPromotionAdded(shoppingListItem);
            AnalyticsDispatcher.getInstance().trackShoppingListItemAdded(shoppingListItem);

            final String defaultName = getString(R.string.shopping_list_default_name);
            SyncShoppingListManager.getInstance().createShoppingList(defaultName, shoppingListItem);
            // customRequestCode goes to the checkmark dialog; the add helpers in this class pass
            // 0.
            if (canAddDirectly) {
                showConfirmationCheckmark(customRequestCode);
            }
            if (shouldChooseList) {
                onItemAddedToList(shoppingListItem.getOriginalId(), categoryTitle, shoppingListItem.getOriginalType());
            }
            return;
        }

        if (hasSingleShoppingList) {
            // Get first shopping list
            final ShoppingList shoppingList = shoppingLists.get(0);
            // An activable coupon cannot go into a shared list, checked before the item limit; in
            // either refusal only a dialog is shown and nothing is added or confirmed.
            if (isActivable && !shoppingList.isNotShared()) {
                ActivatableCouponsManager.INSTANCE.showCantAddToSharedSlDialog(this);
            } else if (SyncShoppingListManager.getInstance().limitOfItemsReached(shoppingList)) {
                showTooManyItemsDialog();
            }
            else {
                // Do the add
                SyncShoppingListManager.getInstance().addShoppingListItem(shoppingList.getId(), shoppingListItem, shoppingListItem.getOriginalId());
                if (canAddDirectly) {
                    showConfirmationCheckmark(customRequestCode);
                }
                if (shouldChooseList) {
                    onItemAddedToList(shoppingListItem.getOriginalId(), categoryTitle, shoppingListItem.getOriginalType());
                }
            }
            return;
        }

        // We have to choose a shopping list
        final int requestCode;
        // The request code carries both flags: shouldChooseList true and canAddDirectly false
        // gives 1006, which onActivityResult maps to onItemAddedToList only; 1007 maps to the
        // checkmark only, 1008 to both and 1016 to neither.
        if (shouldChooseList && canAddDirectly) {
            requestCode = 1008;
        } else if (shouldChooseList) {
            requestCode = 1006;
        } else if (canAddDirectly) {
            requestCode = 1007;
        } else {
            requestCode = 1016;
        }

        // onActivityResult handles this request code when a result is delivered.
        ScreenOpener.openShoppingListChooser(this, requestCode, shoppingListItem, categoryTitle);
    }

    /**
     * Hook given the item's original id and type; every call in this class is gated by
     * shouldChooseList returning true.
     */
    protected void onItemAddedToList(String id, String categoryTitle, int type) {
        // Do nothing by default
    }

    protected void showTooManyItemsDialog() {
        // Request code 0 matches no case in onActivityResult, so the dialog's result triggers
        // nothing there.
        ScreenOpener.showMessageDialogForFragment(
                this,
                0,
                R.drawable.ic_dialog_error,
                getString(R.string.shopping_list_too_much_items_title),
                getString(R.string.shopping_list_too_much_items_description),
                null,
                new plus.spar.si.ui.dialog.Button(
                        1,
                        getString(R.string.general_ok),
                        null));
    }

    private void showConfirmationCheckmark(int requestCode) {
        // Shows the checkmark animation asset in a dialog under the given request code.
        ScreenOpener.openLottieDialog(this, requestCode, "lottie/confirmation_checkmark.json");
    }

    /**
     * @return true if onItemAddedToList should be called after an item is added to a shopping list
     */
    protected boolean shouldChooseList() {
        return false;
    }

    public void onChildResult(int resultCode, Intent data) {}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK maps the chooser request codes to follow-ups; a result code of 1 for any of
        // them shows the shared-list refusal dialog instead.
        if (resultCode == Activity.RESULT_OK) {
            boolean showConfirmationCheckmark = false;
            boolean showOnItemAddedToShoppingList = false;

            switch (requestCode) {
                case 1006: {
                    showOnItemAddedToShoppingList = true;
                }
                break;

                case 1008: {
                    showOnItemAddedToShoppingList = true;
                    showConfirmationCheckmark = true;
                }
                break;

                case 1007: {
                    showConfirmationCheckmark = true;
                }
                break;
            }
            if (showConfirmationCheckmark) {
                // The follow-up checkmark uses request code 1009, which this method does not
                // handle, so its own result triggers nothing here.
                showConfirmationCheckmark(1009);
            }
            // data must be non-null here; shouldChooseList is checked again, and the type extra
            // defaults to 0 when absent.
            if (showOnItemAddedToShoppingList && shouldChooseList()) {
                onItemAddedToList(data.getStringExtra("ShoppingListChooserDialogFragment.resultId"),
                        data.getStringExtra("ShoppingListChooserDialogFragment.resultCategoryTitle"),
                        data.getIntExtra("ShoppingListChooserDialogFragment.resultType", 0));
            }

        } else if (resultCode == 1) {
            switch (requestCode) {
                case 1007:
                case 1008:
                case 1016:
                case 1006:
                    // All four codes fall through to this call, which is the last statement, so no
                    // break is needed.
                    ActivatableCouponsManager.INSTANCE.showCantAddToSharedSlDialog(this);
            }
        }
    }

    protected void notifyPromotionAdded(ShoppingListItem shoppingListItem) {
        // Only items backed by a promotion post the event, with the promotion id and promo number;
        // other items are ignored.
        if(shoppingListItem.getPromotion()!=null) {
            EventBus.getDefault().post(new PromotionAddedEvent(shoppingListItem.getPromotion().getId(), shoppingListItem.getPromotion().getPromoNumber()));
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onMessageEvent(CloseScreenEvent event) {
        FragmentActivity activity = getActivity();
        if (activity != ApplicationState.getInstance().getCurrentActivity()) {
            // Do not close when we are not shown
            return;
        }
        if (activity instanceof MainActivity) {
            if (!isHidden() && !isHiddenChild() && !(this instanceof FragmentStackFragment)) {
                // Propagate close only at top-most fragment
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    fragmentActivity.onBackPressed();
                }
            }
        } else {
            // Reached with a null activity only when the current activity is also null.
            if (activity == null) return;
            activity.finish();
        }
    }

    public void setPendingCallback(Runnable pendingCallback) {
        // Only stored so that onStop can remove it from getHandlerView.
        this.pendingCallback = pendingCallback;
    }

    /**
     * Scans the first getAddedItemsCount items and considers only CatalogRecyclerItem entries.
     * activeValue must not be null, as equals is called on it. A null or empty pendingValue
     * matches on activeValue alone; otherwise both must match. Example: pendingValue "" and
     * activeValue "a" return the first item whose active value is "a", whatever its pending value.
     * A null adapter or no match gives NO_POSITION (-1).
     */
    protected int findItemPosition(RecyclerViewAdapter adapter, String pendingValue, String activeValue) {
        if (adapter == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean pendingValueEmpty = TextUtils.isEmpty(pendingValue);
        for (int i = 0; i < adapter.getAddedItemsCount(); i++) {
            RecyclerViewItem item = adapter.getItem(i);
            if (item instanceof CatalogRecyclerItem) {
                CatalogRecyclerItem catalogRecyclerItem = (CatalogRecyclerItem) item;
                boolean activeValueMatches = activeValue.equals(catalogRecyclerItem.getActiveValue());
                if (pendingValueEmpty) {
                    if (activeValueMatches) {
                        return i;
                    }
                } else if (activeValueMatches && pendingValue.equals(catalogRecyclerItem.getPendingValue())) {
                    return i;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
