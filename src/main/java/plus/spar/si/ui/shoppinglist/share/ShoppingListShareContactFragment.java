/*
 * Takes text from a single input field and passes it, trimmed, to the presenter's searchFriend
 * when send is pressed. A separate link calls the presenter's openShoppingList. The base class
 * validates the fields from getValidatedFields and enables the primary button accordingly. Results
 * from child screens are forwarded to the presenter by result code.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.Enableable;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;

public class ShoppingListShareContactFragment extends
    ValidateAndEnableButtonFragment<ShoppingListShareContactPresenter> {

    @BindView(R.id.et_input)
    SparEditText etInput;

    @BindView(R.id.btn_send)
    SparButton btnSend;

    @Override
    @NonNull
    protected List<SparEditText> getValidatedFields() {
        // Only etInput is validated, so its state alone decides whether btnSend is enabled.
        return ViewUtils.listOf(etInput);
    }

    @Override
    protected Enableable getPrimaryButton() {
        return btnSend;
    }

    @Override
    protected ShoppingListShareContactPresenter createLoader() {
        // The fragment is passed as both constructor arguments.
        return new ShoppingListShareContactPresenter(this, this);
    }

    @Override
    protected View createContentView(final LayoutInflater inflater,
        @Nullable final ViewGroup container,
        @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_list_share_contact, container, false);
    }

    @Override
    public void onChildResult(final int resultCode, final Intent data) {
        super.onChildResult(resultCode, data);

        // Every child result goes to the presenter with its result code only. The intent data is
        // not used here.
        getLoader().onShareResult(resultCode);
    }

    @OnClick(R.id.tv_search_contacts)
    void onContactsSearchClicked() {
        getLoader().openShoppingList();
    }

    @OnClick(R.id.btn_send)
    void onSendClicked() {
        // Leading and trailing spaces are trimmed, so "  abc " is sent as "abc".
        getLoader().searchFriend(etInput.getText().toString().trim());
    }
}
