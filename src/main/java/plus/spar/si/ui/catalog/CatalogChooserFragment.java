/*
 * Lists the catalogs passed in the arguments and returns the tapped one. createContentView fills a
 * vertical list with one CatalogChooserItem per catalog, with this fragment as the click listener.
 * onItemClicked puts the chosen catalog in the result intent with code 2 and goes back.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.List;

import plus.spar.si.api.landing.Catalog;
import plus.spar.si.ui.BaseFragment;

import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

public class CatalogChooserFragment extends BaseFragment implements DataItemClickListener<Catalog> {

    @Override
    protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        final View rootView = layoutInflater.inflate(R.layout.fragment_catalog_chooser, parent, false);

        final RecyclerViewAdapter adapter = ViewUtils.setupVerticalList(getContext(), (RecyclerView) rootView.findViewById(R.id.recycler_view));
        Bundle args = getArguments();

        // Items keep the argument order, and the adapter is notified once after all of them are
        // added.
        List<Catalog> items = args.getParcelableArrayList("CatalogChooser.argItems");
        for (Catalog catalog : items) {
            adapter.add(new CatalogChooserItem(catalog, this));
        }
        adapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    public void onItemClicked(Catalog item) {
        Intent intent = new Intent();
        intent.putExtra("ScreenIntentResults.selectedCatalog", item);

        // The result is set before going back, so it is in place when this screen closes.
        setResult(2, intent);
        getActivity().onBackPressed();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.catalog_chooser_actionbar_title);
    }
}
