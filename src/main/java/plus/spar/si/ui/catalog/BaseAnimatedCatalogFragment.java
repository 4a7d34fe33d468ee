package plus.spar.si.ui.catalog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.info.items.StateBundle;
import app.mvp.DataLoaderPresenter;

import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter;

/**
 * Catalog list whose rows play a highlight once an item of theirs has been added to a shopping
 * list. The pending highlights live in stateStore, which survives recreation.
 */
public abstract class BaseAnimatedCatalogFragment<T extends DataLoaderPresenter> extends DataLoaderFragment<T> {

    protected final StateBundle stateStore = new StateBundle();

    /**
     * The adapter holding the catalog rows, or null while there is no view.
     */
    protected abstract RecyclerViewAdapter createAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        stateStore.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateStore.saveState(outState);
    }

    @Override
    protected boolean shouldChooseList() {
        return true;
    }

    /**
     * Marks the row of the added item as active, so its next bind plays the highlight.
     */
    @Override
    protected void onItemAddedToList(String id, String categoryTitle, int type) {
        stateStore.putString(FormatUtils.animatedId(id, type), id);
        RecyclerViewAdapter adapter = createAdapter();
        int position = findItemPosition(adapter, categoryTitle, id);
        if (position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
    }
}
