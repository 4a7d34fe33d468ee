/*
 * Shows a two-row chooser, female then male, and checks the row that matches the gender passed in
 * the arguments. onCreate decodes that argument and creates one ResultSender for both rows, and
 * createContentView sets up the list with dividers. onViewCreated hides the header and fills the
 * list. A tapped row hands its Gender to the ResultSender.
 */
package plus.spar.si.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import dialog.ResultSender;

import plus.spar.si.api.auth.Gender;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class GenderChooserDialogFragment extends BaseDialogFragment {

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    private Gender selectedGender;
    private ResultSender selectionHandler;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view =
                layoutInflater.inflate(R.layout.fragment_gender_chooser_dialog, parent, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = ViewUtils.setupVerticalList(getContext(), recyclerView);

        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.divider_chooser_dialog));
        recyclerView.addItemDecoration(itemDecoration);

        return view;
    }

    /**
     * Clears the adapter first, so repeated calls still leave exactly two rows. Needs the view to
     * exist, since adapter is null after onDestroyView.
     */
    public void showGenders() {
        adapter.clear();

        adapter.add(new GenderChooserDialogEntryItem(
                selectionHandler,
                Gender.FEMALE,
                selectedGender == Gender.FEMALE));
        adapter.add(new GenderChooserDialogEntryItem(
                selectionHandler,
                Gender.MALE,
                selectedGender == Gender.MALE));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored value, the default is UNKNOWN's value. A gender that is neither FEMALE
        // nor MALE leaves both rows unchecked.
        int genderValue = getArguments()
                .getInt("GenderChooserDialogFragment.selectedGender", Gender.UNKNOWN.getValue());

        selectedGender = Gender.fromValue(genderValue);
        selectionHandler = new ResultSender(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references lets the old list be collected while the fragment object
        // lives on.
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderVisible(false);
        showGenders();
    }
}
