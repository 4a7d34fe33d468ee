/*
 * Presenter that sends the favourites selection through a MyFavouritesSelectionDataLoader and
 * reports the outcome to an ActivateView. confirmSelection shows loading and starts the load. The
 * loader's finish callback destroys the loader, then either shows the error and closes the view or
 * shows success.
 */
package plus.spar.si.ui.myfavourites;

import androidx.fragment.app.Fragment;

import app.mvp.DataLoaderPresenter;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.catalog.MyFavouritesSelectionDataLoader;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Posts the favourites selection held by MyFavouritesSelectionManager. Success is shown in the
 * dialog; a failure shows the error and closes it.
 */
class ActivatePresenter extends DataLoaderPresenter<ActivateView> implements DataLoaderListener<Void, DataLoaderResult<Void>> {
    private final MyFavouritesSelectionDataLoader selectionLoader;

    ActivatePresenter(final Fragment fragment, final ActivateView view) {
        super(fragment, view);
        selectionLoader = new MyFavouritesSelectionDataLoader(this);
    }

    @Override
    protected void registerLoaders() {
        // The id registered here is the one onDataLoaderFinished checks before acting.
        registerLoader(R.id.my_favourites_activate_dataloader, selectionLoader);
    }

    public void confirmSelection() {
        getView().showLoading();
        selectionLoader.load(true);
    }

    @Override
    public void onDataLoaderFinished(final int id, final DataLoaderResult<Void> result) {
        if (id == R.id.my_favourites_activate_dataloader) {
            // The loader is destroyed after every result, whether it succeeded or failed.
            selectionLoader.destroy();
            if (result.isError()) {
                getView().showErrorToast(result.getException());
                getView().close();
            } else {
                getView().showSuccess();
            }
        }
    }

    @Override
    public void onDataLoaderPreload(final int id, final Void aVoid) {
    }
}
