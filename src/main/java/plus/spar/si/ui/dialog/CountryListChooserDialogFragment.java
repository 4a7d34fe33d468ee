/*
 * Lists the countries from CountryCache in a chooser dialog. The list is sorted by name for the
 * current locale, the preselected entry gets a check mark, and the list is scrolled to it. The
 * arguments choose the mode: rows are matched and labelled either by phone prefix or by country
 * code. onCreate reads the arguments and creates one ResultSender shared by every row,
 * createContentView sets up the list, and onViewCreated fills it. A tapped row hands its Country
 * to that ResultSender.
 */
package plus.spar.si.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.CountryCache;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import dialog.ResultSender;

import plus.spar.si.api.countries.Country;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class CountryListChooserDialogFragment extends BaseDialogFragment {

    /**
     * The list fields are valid only between createContentView and onDestroyView.
     */
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    private boolean showPhonePrefix;
    private String selectedPhonePrefix;
    private String selectedCountryCode;
    private ResultSender selectionHandler;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.fragment_country_chooser_dialog, parent,
                false);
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
     * Rebuilds the list from scratch, so a second call replaces the rows rather than appending to
     * them. It sorts the given list in place, which reorders the caller's list too. It must run
     * while the view exists, because adapter is null otherwise.
     */
    public void showCountries(List<Country> countries) {
        adapter.clear();

        Collator collator = Collator.getInstance(Locale.getDefault());
        // Collator compares names by the locale's rules rather than by char codes, so accented
        // names sort next to their base letters.
        Collections.sort(countries,
                (Country o, Country o2) -> compareByName(collator, o, o2));

        ListIterator<Country> it = countries.listIterator();
        while (it.hasNext()) {
            Country country = it.next();
            // In prefix mode rows are matched on phone prefix, otherwise on country code. Each row
            // is checked on its own, so several countries that share a prefix would all be
            // checked.
            String code = showPhonePrefix ? country.getPhoneNumberPrefix() : country.getCode();
            String selected =
                    showPhonePrefix ? selectedPhonePrefix : selectedCountryCode;
            boolean isSelected = code.equals(selected);

            adapter.add(new CountryListChooserDialogEntryItem(
                    selectionHandler,
                    country,
                    showPhonePrefix,
                    isSelected));
        }

        adapter.notifyDataSetChanged();

        // Runs after the rows are added, because it scrolls by list index, and the index equals
        // the adapter position since rows were added in list order.
        scrollToSelected(countries);
    }

    /**
     * Scrolls to the first matching country only, placing it dialog_countries_scroll_offset pixels
     * below the top. Nothing scrolls when no country matches. Assumes the list uses a
     * LinearLayoutManager.
     */
    private void scrollToSelected(List<Country> countries) {
        for (int i = 0; i < countries.size(); i++) {
            String code = showPhonePrefix ? countries.get(i).getPhoneNumberPrefix() :
                    countries.get(i).getCode();
            String selected = showPhonePrefix ? selectedPhonePrefix : selectedCountryCode;
            boolean isSelected = code.equals(selected);

            if (isSelected) {
                ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(i,
                                getResources().getDimensionPixelSize(R.dimen.dialog_countries_scroll_offset));
                break;
            }
        }
    }

    private static int compareByName(Collator collator, Country o1, Country o2) {
        String name1 = o1.getName();
        String name2 = o2.getName();

        return collator.compare(name1, name2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. Missing keys fall back to code mode with empty
        // selections.
        showPhonePrefix = getArguments()
                .getBoolean("CountryListChooserDialogFragment.showPhoneNumberPrefix", false);
        selectedCountryCode = getArguments().getString("CountryListChooserDialogFragment.selectedCountryCode", "");
        selectedPhonePrefix = getArguments().getString("CountryListChooserDialogFragment.selectedPhoneNumberPrefix", "");
        // One ResultSender, bound to this fragment, is shared by every row that showCountries
        // builds.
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

        List<Country> countries = CountryCache.getInstance()
                .getCountries();
        // If the cache holds no countries yet, the list stays empty, and this fragment does not
        // fill it later.
        if (countries == null) {
            return;
        }

        showCountries(countries);
    }
}
