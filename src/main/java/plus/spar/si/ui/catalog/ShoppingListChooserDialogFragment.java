/*
 * A dialog that lets the user pick a shopping list. The presenter is built in onCreate from the
 * activity, this view and the fragment arguments. onViewCreated sets the title and asks the
 * presenter to load the lists, which come back through showData. Each row gets the presenter
 * directly, so a tap goes straight to it. The result is reported back through onItemAdded or
 * showItemLimitReached.
 */
package plus.spar.si.ui.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog2.ShoppingListView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.ui.dialog.BaseDialogFragment;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class ShoppingListChooserDialogFragment extends BaseDialogFragment implements ShoppingListView {

    private RecyclerViewAdapter adapter;
    private ShoppingListChooserPresenter presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_shopping_list_chooser_dialog, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        // The adapter is created together with each new content view and is released again in
        // onDestroyView.
        adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);

        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_chooser_dialog));
        recyclerView.addItemDecoration(itemDecor);

        return v;
    }

    @Override
    public void showData(List<ShoppingList> response) {
        // The whole list is rebuilt on each delivery and notified once. Repeated deliveries never
        // duplicate rows.
        adapter.clear();
        for (ShoppingList item : response)
            adapter.add(new ShoppingListChooserDialogEntryItem(presenter, item));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so rows built in showData always receive a
        // presenter.
        presenter = new ShoppingListChooserPresenter(getActivity(), this, getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter reference is dropped with the view. A new one is made when createContentView
        // runs again.
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.shopping_list_chooser_dialog_title));
        presenter.loadShoppingLists();
    }

    @Override
    public void onItemAdded(final ShoppingListItem item) {
        notifyPromotionAdded(item);
    }

    @Override
    public void showItemLimitReached() {
        showTooManyItemsDialog();
    }

}
