/*
 * Shows the user's contacts in a list grouped under letter headers, and sends the typed text to
 * the presenter as a friend search. The presenter is built in createLoader and pushes contacts
 * back through showData. The fragment forwards child results and activity results to that
 * presenter. The list adapter exists only while the view exists: it is built in createContentView
 * and dropped in onDestroyView. The base class receives the single input field and the send button
 * through getValidatedFields and getPrimaryButton.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import app.mvp.DataView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.api.contacts.Contact;
import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.Enableable;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.PlainViewRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class ShoppingListShareContactsListFragment
        extends ValidateAndEnableButtonFragment<ShoppingListShareContactsListPresenter>
        implements DataView<List<Contact>> {
    @BindView(R.id.btn_send) SparButton btnSend;
    @BindView(R.id.container_btn_send) View containerBtnSend;
    @BindView(R.id.et_input) SparEditText etInput;

    private RecyclerViewAdapter contactsAdapter;

    @NonNull
    @Override
    protected List<SparEditText> getValidatedFields() {
        // Only the text input is handed to the base class as a field to validate.
        return ViewUtils.listOf(etInput);
    }

    @Override
    protected Enableable getPrimaryButton() {
        // The send button is what the base class treats as the primary button.
        return btnSend;
    }

    @Override
    protected ShoppingListShareContactsListPresenter createLoader() {
        return new ShoppingListShareContactsListPresenter(this, this);
    }

    /**
     * Rebuilds the whole list from the given contacts on every call. A header is added whenever a
     * contact's first letter differs from the previous contact's letter, so letters group
     * correctly only if the data arrives sorted by that letter. For example, "anna", "Andrej",
     * "Bor" gives header A, anna, Andrej, spacer, header B, Bor.
     */
    @Override
    public void showData(List<Contact> data) {
        contactsAdapter.clear();

        ShoppingListShareContactsListPresenter loader = getLoader();
        String currentLetter = null;

        for (Contact contact : data) {
            String name = contact.getContactFullName();
            // Contacts with a null or empty full name get no row and do not affect grouping.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // The letter is one UTF-16 char, upper-cased and then passed through
            // FormatUtils.stripAccents, so the header shows that normalised letter.
            String letter = String.valueOf(name.charAt(0)).toUpperCase();
            letter = FormatUtils.stripAccents(letter);
            if (!letter.equals(currentLetter)) {
                // A spacer goes only between groups, never before the first header.
                if (currentLetter != null) {
                    contactsAdapter.add(new PlainViewRecyclerItem(
                            R.layout.item_shopping_list_contact_group_space));
                }
                currentLetter = letter;
                contactsAdapter.add(new ContactGroupItem(currentLetter));
            }
            // Each row gets the presenter so that it can act on its contact.
            contactsAdapter.add(new ContactItem(loader, contact));
        }

        // A single full refresh after all the adds, rather than one per item.
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_shopping_list_share_contacts_list,
                container, false);

        // The adapter lives only as long as this view and is nulled in onDestroyView, so
        // showData must not be called after that.
        contactsAdapter = ViewUtils.setupVerticalList(getContext(),
                (RecyclerView) res.findViewById(R.id.recycler_view));

        return res;
    }

    @Override
    public void onChildResult(int resultCode, Intent data) {
        super.onChildResult(resultCode, data);
        // Only the result code is passed on; the Intent data is not.
        getLoader().onShareResult(resultCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are all handed on for the presenter to match.
        getLoader().handleRequestResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contactsAdapter = null;
    }

    @OnFocusChange(R.id.et_input)
    void onInputFocusChanged(boolean selected) {
        // The send container's selected state mirrors the input's focus state.
        containerBtnSend.setSelected(selected);
    }

    @OnClick(R.id.btn_send)
    void onSendClicked() {
        // Sends the input text exactly as typed, with no trimming.
        getLoader().searchFriend(etInput.getText().toString());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pressing back while the field has focus clears the focus.
        etInput.setClearFocusOnBackPressed(true);
    }
}
