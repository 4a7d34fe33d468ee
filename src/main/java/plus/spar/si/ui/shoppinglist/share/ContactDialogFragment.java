/*
 * Shows a dialog that lists strings as tappable rows. The presenter is built in onCreate from the
 * activity, this view and the fragment arguments. The list and its divider are set up when the
 * content view is created, and onViewCreated then asks the presenter for entries. Entries return
 * through showData, and each row sends its tap back to the same presenter.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.DataView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.ui.dialog.BaseDialogFragment;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class ContactDialogFragment extends BaseDialogFragment implements DataView<List<String>> {

    private ContactDialogPresenter presenter;
    private RecyclerViewAdapter adapter;

    @Override
    protected View createContentView(final LayoutInflater inflater,
        final ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_contact_dialog, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        this.adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);
        final DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
            DividerItemDecoration.VERTICAL);
        // The app's divider drawable replaces the default divider line between vertical rows.
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(decoration);
        return view;
    }

    @Override
    public void showData(final List<String> entries) {
        // The list is replaced as a whole: cleared, refilled, then refreshed once. This needs the
        // view to exist, because adapter is null after onDestroyView.
        this.adapter.clear();
        for (String entry: entries) {
            this.adapter.add(new ContactDialogEntryItem(this.presenter, entry));
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created before any view exists, so it is ready when onViewCreated asks
        // for entries and when rows are built.
        this.presenter = new ContactDialogPresenter(getActivity(), this, getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.adapter = null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.shopping_list_share_invite_dialog_title));

        // Entries are requested only once the adapter and title are in place, so showData has a
        // list to fill.
        this.presenter.showEntries();
    }
}
