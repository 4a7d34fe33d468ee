/*
 * Presents the FAQ screen: the base server-data presenter drives loading through a FaqDataLoader,
 * while this class tracks which question ids the user has selected. The selection survives
 * recreation by being written to the saved-state bundle and read back in onCreate. Each toggle
 * asks the view to refresh only the question whose id changed.
 */
package app.faq;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.ServerDataPresenter;

import java.util.ArrayList;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.faq.FaqResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class FaqPresenter extends ServerDataPresenter<FaqView, Void, FaqResponse> {

    /**
     * Selected question ids in the order they were tapped; a list, so contains and remove scan it
     * linearly.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    public FaqPresenter(Fragment fragment, FaqView view) {
        super(fragment, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the field keeps its empty initial list.
        if (savedInstanceState != null) {
            // Reads the ids stored under the same key in onSaveInstanceState.
            selectedIds = savedInstanceState.getStringArrayList("FaqPresenter.ids");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("FaqPresenter.ids", selectedIds);
    }

    @Override
    protected DataLoaderWithCache<Void, FaqResponse> createDataLoader(DataLoaderListener<FaqResponse, DataLoaderResult<FaqResponse>> listener) {
        return new FaqDataLoader(listener);
    }

    @Override
    protected boolean isEmpty(FaqResponse data) {
        // A response counts as empty when its category list is null or has no entries; the
        // response itself must be non-null, since getCategories is called on it directly.
        return data.getCategories() == null || data.getCategories().isEmpty();
    }

    protected boolean isSelected(String id) {
        return selectedIds.contains(id);
    }

    /**
     * Flips membership, so a second tap deselects. The view is asked to redraw the question in
     * both cases.
     */
    protected void toggleSelected(String id) {
        if (selectedIds.contains(id)) {
            // remove(Object) drops the first match, and add runs only when the id is absent, so an
            // id is never listed twice.
            selectedIds.remove(id);
        } else {
            selectedIds.add(id);
        }
        getView().refreshQuestion(id);
    }

}
