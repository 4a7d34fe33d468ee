/*
 * Shows one article for a shopping list and lets the user add it or scan again. The article comes
 * from the arguments, from a loader query, or from a barcode scan result. onCreate reads the
 * arguments before the base setup, and queries the loader by article id only when there is no list
 * and no EAN scan. showData and scan results both replace shoppingListItem and rebind. bindArticle
 * draws the image, title and extra text blocks, first removing the tagged blocks of the previous
 * article. Adding goes through the shared add flow, or straight to the sync manager when a list id
 * is known.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.barcode.BarcodeScanLauncher;

import app.core.ViewUtils;

import app.mvp.DataView;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.shoppinglist.Block;
import plus.spar.si.api.shoppinglist.Line;
import plus.spar.si.api.shoppinglist.Position;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListArticleItem;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.barcodescanner.BarCodeArticleResult;
import plus.spar.si.ui.barcodescanner.BarCodeScannerType;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public class ShoppingListScannedItemFragment extends DataLoaderFragment<ShoppingListArticleLoader> implements DataView<ShoppingListArticleItem> {

    @BindView(R.id.img_picture)
    NetworkImageView imgPicture;

    @BindView(R.id.tv_title)
    SparTextView tvTitle;

    @BindView(R.id.tv_description)
    SparTextView tvDescription;

    @BindView(R.id.ll_container)
    LinearLayout container;

    @BindView(R.id.btn_add)
    LinearLayout btnAdd;

    @BindView(R.id.btn_scan)
    LinearLayout btnScan;

    private ShoppingListItem shoppingListItem;

    private String shoppingListId;

    private boolean inShoppingList;

    private boolean fromEanScan;

    private boolean closeAfterAdd;

    /**
     * Request code 1010 is shared with onActivityResult, which checks it to recognise the
     * scanner's reply.
     */
    private BarcodeScanLauncher barcodeRequest = new BarcodeScanLauncher(1010, BarCodeScannerType.ARTICLE);

    @Override
    protected ShoppingListArticleLoader createLoader() {
        return new ShoppingListArticleLoader(this, this);
    }

    @Override
    public void showData(ShoppingListArticleItem shoppingListArticleItem) {
        // Loader results replace any article passed in the arguments; bindArticle then redraws
        // everything from the new item.
        this.shoppingListItem = ShoppingListItem.createArticleItem(shoppingListArticleItem);
        bindArticle();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list_scanned_item, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The launcher sees every result first; the checks below then handle the same result again
        // by request code.
        barcodeRequest.onScanActivityResult(this, requestCode, resultCode, data);

        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            //after barcode scan

            BarCodeArticleResult barCodeResult = data.getParcelableExtra("BarCodeScanner.result");
            // A missing result, a scanner error, or an article without id or title opens the error
            // screen under request 1011. With no result at all, the third argument is true and
            // both texts are empty strings.
            if (barCodeResult == null || barCodeResult.isError() || TextUtils.isEmpty(barCodeResult.getArticle().getId()) || TextUtils.isEmpty(barCodeResult.getArticle().getTitle())) {
                // The error screen's buttons finish it with 103, which the branch below turns into
                // a new scan.
                ScreenOpener.openScannedItemError(this, 1011, barCodeResult == null ? true : barCodeResult.isPreconditionFailed(), barCodeResult == null ? "" : barCodeResult.getTitle(), barCodeResult != null ? barCodeResult.getMessage() : "");
            } else {
                this.shoppingListItem = ShoppingListItem.createArticleItem(barCodeResult.getArticle());
                bindArticle();
            }
        } else if (requestCode == 1011 && resultCode == 103) {
            //error screen asked for a rescan
            startBarcodeScan();
        } else if (closeAfterAdd && (requestCode == 2010 || requestCode == 1012 || requestCode == 1009)) {
            // When closeAfterAdd is set, returning from request 2010, 1012 or 1009 presses back on
            // the host activity, leaving this screen.
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_add)
    void onAddClicked() {
        // The fromEanScan value read in onCreate is written onto whichever article is current,
        // including one swapped in by the loader or a scan.
        if (shoppingListItem != null && shoppingListItem.getArticle() != null) {
            shoppingListItem.getArticle().setFromEanScan(fromEanScan);
        }

        // Without a list id, the shared add flow runs with request 1012. With a list id, the item
        // is added directly unless the list is already at its item limit.
        if (!inShoppingList) {
            addItemToShoppingList(shoppingListItem, null, true, 1012);
        } else {
            ShoppingList shoppingList = SyncShoppingListManager.getInstance().getShoppingList(shoppingListId);
            // A list id the manager does not know yields null, which skips the limit check, so the
            // item is still added.
            if (shoppingList != null && SyncShoppingListManager.getInstance().limitOfItemsReached(shoppingList)) {
                showTooManyItemsDialog();
            } else {
                SyncShoppingListManager.getInstance().addShoppingListItem(shoppingListId, shoppingListItem, "0");
                // The confirmation animation opens under request 2010, so its return can close the
                // host when closeAfterAdd is set.
                ScreenOpener.openLottieDialog(this, 2010, "lottie/confirmation_checkmark.json");
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. Outside a list, the arguments must carry an
        // item with an article, because its id is read below without a null check.
        Bundle bundle = getArguments();
        shoppingListId = bundle.getString("ShoppingListScannedItemFragment.shoppingListId");
        shoppingListItem = bundle.getParcelable("ShoppingListScannedItemFragment.shoppingListItem");
        closeAfterAdd = bundle.getBoolean("ShoppingListScannedItemFragment.shoppingListCloseAfterAdd");
        if (shoppingListItem != null && shoppingListItem.getArticle() != null) {
            fromEanScan = shoppingListItem.getArticle().isFromEanScan();
        }

        super.onCreate(savedInstanceState);

        // inShoppingList only records whether a list id was given. The loader query uses the
        // article id as text and runs only when there is no list and the article did not come from
        // an EAN scan.
        inShoppingList = shoppingListId != null;
        if (!inShoppingList && !fromEanScan) {
            getLoader().setQuery(String.valueOf(shoppingListItem.getArticle().getId()));
        }
    }

    @OnClick(R.id.img_picture)
    void onImageClicked() {
        // The current article's image URLs, title and id go to the fullscreen viewer together with
        // the image view itself.
        ShoppingListArticleItem article = shoppingListItem.getArticle();
        ScreenOpener.openFullscreenImage(this, article.getImageUrl(), article.getImageUrlLarge(), article.getTitle(), String.valueOf(article.getId()), imgPicture);
    }

    @OnClick(R.id.btn_scan)
    void onRescanClicked() {
        startBarcodeScan();
    }

    private void bindArticle() {
        Bundle bundle = getArguments();
        // The scan button shows when the arguments ask for it or the article came from an EAN
        // scan. bindArticle runs from onViewCreated and again for every new article, so
        // shoppingListItem and its article must be set each time.
        ViewUtils.setVisibleOrGone(bundle.getBoolean("ShoppingListScannedItemFragment.shoppingListShowScanButton") || fromEanScan, btnScan);
        imgPicture.load(shoppingListItem.getArticle().getImageUrl());

        tvTitle.setText(shoppingListItem.getArticle().getTitle());
        // The description view is always hidden; the article's extra text goes into the text views
        // added below the container's own children.
        tvDescription.setVisibility(View.GONE);

        addAdditionalData();
    }

    /**
     * Each block becomes one text: the content of every position followed by a space, across all
     * its lines in order. Example: a block with lines [a, b] and [c] yields "a b c ".
     */
    private ArrayList<Spanned> buildBlockTexts(List<Block> blocks) {
        ArrayList<Spanned> blockTexts = new ArrayList<>();

        for (Block block : blocks) {
            StringBuilder stringBuilder = new StringBuilder();
            List<Line> lines = block.getLines();
            if (lines != null && !lines.isEmpty()) {
                for (Line line : lines) {
                    List<Position> positions = line.getPositions();
                    if (positions != null && !positions.isEmpty()) {
                        for (Position position : positions) {
                            stringBuilder.append(position.getContent());
                            stringBuilder.append(" ");
                        }
                    }
                }
            }

            // An empty builder means the block had no positions at all, so it adds no text. The
            // list can therefore be shorter than the block list.
            if (!TextUtils.isEmpty(stringBuilder)) {
                blockTexts.add(ViewUtils.toSpanned(stringBuilder.toString()));
            }
        }
        return blockTexts;
    }

    private void addAdditionalData() {
        List<Block> blocks = shoppingListItem.getArticle().getBlocks();
        // the additional data views of the article shown before (the last children) go first
        while (container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1).getTag() == "CUSTOM_TAG") {
            container.removeViewAt(container.getChildCount() - 1);
        }
        // Clearing runs before this early return, so an article without blocks also loses the
        // previous article's texts.
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        Context context = getContext();
        Resources resources = getResources();

        int color = ContextCompat.getColor(context, R.color.shopping_list_scanned_item_addition_data_color);
        // The size is read in pixels and later applied with COMPLEX_UNIT_PX, so the density
        // scaling is not applied twice.
        int textSize = resources.getDimensionPixelSize(R.dimen.shopping_list_scanned_item_additional_data_size);
        int topMarginFirst = getResources().getDimensionPixelSize(R.dimen.shopping_list_scanned_item_additional_data_top_margin_first);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.shopping_list_scanned_item_additional_data_top_margin);

        ArrayList<Spanned> blockTexts = buildBlockTexts(blocks);
        for (int i = 0; i < blockTexts.size(); i++) {
            // The first text gets its own top margin and later ones the shared margin. The index
            // counts kept texts, not blocks, since empty blocks were dropped.
            SparTextView tv = createTextView(context, color, textSize, i == 0 ? topMarginFirst : topMargin, blockTexts.get(i));

            container.addView(tv);
        }
    }

    private SparTextView createTextView(Context context, int color, float textSize, int topMargin, Spanned text) {
        SparTextView tv = new SparTextView(context);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(text);
        // addAdditionalData looks for this tag on the last children to replace the texts.
        tv.setTag("CUSTOM_TAG");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.topMargin = topMargin;
        tv.setLayoutParams(params);
        return tv;
    }

    private void startBarcodeScan() {
        // The launcher decides whether the scanner starts; a started scan reports back through
        // onActivityResult under request 1010.
        barcodeRequest.launchScanIfPermitted(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        // The add button's visibility comes only from the arguments and is set once here, while
        // bindArticle resets the scan button on every run.
        ViewUtils.setVisibleOrGone(bundle.getBoolean("ShoppingListScannedItemFragment.shoppingListShowButton"), btnAdd);

        bindArticle();
    }
}
