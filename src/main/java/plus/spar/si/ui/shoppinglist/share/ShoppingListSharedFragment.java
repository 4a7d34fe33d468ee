/*
 * Confirmation screen saying which shopping list was shared with which person. Both names come
 * from the arguments in onCreate, and the text is formatted once the view exists. The list name
 * also serves as the screen title.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SparTextView;

public class ShoppingListSharedFragment extends BaseFragment {
    @BindView(R.id.shopping_list_shared_title) SparTextView tvTitle;

    private String shoppingListName;
    private String personName;

    @Override
    public String getTitle(Context context) {
        // Null until onCreate has read the arguments.
        return shoppingListName;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list_shared, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // Calls clearResult with 105 before the base class decides whether the back press is
        // consumed.
        clearResult(105);
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing key gives a null name.
        Bundle args = getArguments();
        shoppingListName = args.getString(ARG_SHOPPING_LIST);
        personName = args.getString(ARG_PERSON);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The string resource receives the list name first and the person second.
        tvTitle.setText(
                getString(R.string.shopping_list_shared_title, shoppingListName, personName));
    }

    /**
     * Keys are prefixed with the class name so they stay distinct from other fragments' argument
     * keys.
     */
    private static final String ARG_SHOPPING_LIST = "ShoppingListSharedFragment.shoppingList";
    private static final String ARG_PERSON = "ShoppingListSharedFragment.person";
}
