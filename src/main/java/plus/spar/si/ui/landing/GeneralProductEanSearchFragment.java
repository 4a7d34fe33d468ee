/*
 * Screen with a fake search bar and a scan button for finding a product by its barcode. Tapping
 * the bar opens the general search screen, and tapping scan starts the barcode scanner with
 * request code 1010. onActivityResult turns a good scan into pendingItem, or opens an error screen
 * under request 1011, which can ask for another scan. pendingItem is kept in the saved state
 * bundle across recreation. onResume opens it through a posted Handler message and then clears it.
 */
package plus.spar.si.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import app.home.items.SearchEmptyItem;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.barcodescanner.BarCodeArticleResult;
import plus.spar.si.ui.barcodescanner.BarCodeScannerType;
import plus.spar.si.ui.main.MainActivity;

import app.barcode.BarcodeScanLauncher;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class GeneralProductEanSearchFragment extends BaseFragment {

  @BindView(R.id.fake_search_view) View fakeSearch;
  @BindView(R.id.tv_fake_search) TextView tvFakeSearch;
  private RecyclerView recyclerView;
  private RecyclerViewAdapter adapter;
  /**
   * Request code 1010 must match the first case in onActivityResult.
   */
  private  BarcodeScanLauncher scanner = new BarcodeScanLauncher(1010, BarCodeScannerType.ARTICLE);
  /**
   * Set by a successful scan or restored from saved state, and cleared in openPendingItem once the
   * panel is opened.
   */
  private ShoppingListItem pendingItem;

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_general_product_ean_search, container, false);
    recyclerView = view.findViewById(R.id.recycler_view);
    // adapter and recyclerView exist only between createContentView and onDestroyView, so
    // onViewCreated checks adapter for null.
    adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tvFakeSearch.setText(getString(R.string.general_product_search_title));
    ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) fakeSearch.getLayoutParams());
    p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.general_product_search_search_margin_bottom);

    if (adapter != null) {
      adapter.add(new SearchEmptyItem());
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The launcher sees every result before the switch below. The switch acts only on codes 1010
    // and 1011 and ignores all others.
    scanner.onScanActivityResult(this, requestCode, resultCode, data);

    switch (requestCode) {
      case 1010:
        if (resultCode == Activity.RESULT_OK) {
          BarCodeArticleResult r = data.getParcelableExtra("BarCodeScanner.result");
          // A scan counts as failed when the result is missing, flagged as an error, or its
          // article has no id or no title. When r is null, the error screen gets true for the
          // precondition flag and empty strings for title and message.
          if (r == null || r.isError()
              || TextUtils.isEmpty(r.getArticle().getId())
              || TextUtils.isEmpty(r.getArticle().getTitle())) {
            ScreenOpener.openScannedItemError(this,
                1011,
                r == null || r.isPreconditionFailed(),
                r == null ? "" : r.getTitle(),
                r != null ? r.getMessage() : "");
          } else {
            // The item is not opened here but stored. onResume, which runs after this when the
            // fragment comes back from the scanner activity, opens it.
            pendingItem = ShoppingListItem.createArticleItem(r.getArticle());
          }
        }
        break;

      case 1011:
        // Result code 103 from the error screen starts a new scan; any other code just leaves the
        // screen as it is.
        if (resultCode == 103) {
          startScan();
        }
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the item stored by onSaveInstanceState, so a scan that finished just before
      // recreation still gets opened.
      pendingItem = savedInstanceState.getParcelable("GeneralProductEanSearchFragment.pendingOpenShoppingListItem");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.recyclerView = null;
    this.adapter = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (pendingItem != null) {
      //noinspection Convert2MethodRef
      new Handler().post(() -> openPendingItem());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("GeneralProductEanSearchFragment.pendingOpenShoppingListItem", pendingItem);
  }

  @OnClick(R.id.btn_scan)
  public void onScanClicked() {
    startScan();
  }

  @OnClick(R.id.fake_search_view)
  public void onSearchClicked() {
    ScreenNavigator.openGeneralSearch((MainActivity) getActivity(), getString(R.string.general_product_search_title));
  }

  private void startScan() {
    scanner.launchScanIfPermitted(this);
  }

  private void openPendingItem() {
    ScreenNavigator.openScannedItemPanel((MainActivity) getActivity(),
        pendingItem,
        getString(R.string.shopping_list_scanned_item_actionbar_title));
    // Cleared after opening, so the next onResume does not open the same item again.
    pendingItem = null;
  }
}
