/*
 * Screen where the user names a new shopping list, optionally seeded with items passed in the
 * arguments. The save button stays disabled until the trimmed name is non-empty, rechecked after
 * every text change; saving creates the list through SyncShoppingListManager, returns it in the
 * result intent under KEY_RESULT with result code 106, and closes the screen by back navigation.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.KeyboardUtils;
import app.core.TextChangeListener;

import hu.spar.mobile.R;

import java.util.ArrayList;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.utils.FormatUtils;

public class ShoppingListCreateFragment extends BaseFragment {
    /**
     * Argument key for the seed items, read once in onCreate.
     */
    private static final String KEY_ITEMS = "ShoppingListCreateFragment.items";
    /**
     * Public so the caller can read the created list from the result intent.
     */
    public static final String KEY_RESULT = "ShoppingListCreateFragment.result";

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_save)
    View btnSave;

    private ArrayList<ShoppingListItem> items;
    private TextWatcher nameWatcher;

    private void updateSaveButton() {
        // The null checks let this run safely when the views are not bound.
        if (btnSave != null && etName != null) {
            String enteredName = etName.getText().toString().trim();
            btnSave.setEnabled(!enteredName.isEmpty());
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list_create, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments items stays null; the description then counts zero and
            // createShoppingList receives null.
            items = getArguments().getParcelableArrayList(KEY_ITEMS);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher so the field no longer calls back into this fragment once its view
        // is gone.
        etName.removeTextChangedListener(nameWatcher);
        nameWatcher = null;

        super.onDestroyView();
    }

    @OnClick(R.id.btn_save)
    void onSaveClicked() {
        // The name is passed untrimmed, although the save-button check trims it, so " Milk " is
        // saved with its spaces.
        ShoppingList newShopping = SyncShoppingListManager.getInstance().createShoppingList(
                etName.getText().toString(), items, "0");

        Intent intent = new Intent();
        intent.putExtra(KEY_RESULT, newShopping);
        setResult(106, intent);

        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept in a field so onDestroyView can remove exactly this watcher.
        nameWatcher = new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSaveButton();
            }
        };
        etName.addTextChangedListener(nameWatcher);

        tvDescription.setText(FormatUtils
                .shoppingListItemCount(getActivity(), items != null ? items.size() : 0));

        // Sets the initial state; with an empty field the button starts disabled.
        updateSaveButton();

        // Focuses the name field and opens the keyboard so the user can type at once.
        etName.requestFocus();
        KeyboardUtils.showKeyboard(etName);
    }
}
