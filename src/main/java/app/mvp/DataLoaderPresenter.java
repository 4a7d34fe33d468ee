package app.mvp;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.SparDataLoader;

import si.garratia.inuit.android.dataloader.DataLoaderManager;
import si.garratia.inuit.android.dataloader.DataLoadingListener;

/**
 * Fragment presenter with support of a dataloader
 */
public abstract class DataLoaderPresenter<TView extends LoadingView> implements DataLoadingListener {

    /**
     * The owning fragment must forward its lifecycle calls to the matching methods below.
     */
    private final Fragment fragment;
    private final TView view;
    /**
     * Filled by registerLoader from registerLoaders during onCreate, then used to forward fragment
     * lifecycle events to each loader.
     */
    private final List<SparDataLoader<?, ?, ?>> dataLoaders = new ArrayList<>();
    /**
     * Mirrors whether the loading indicator is currently requested on the view.
     */
    private boolean loading;

    /**
     * @param fragment Fragment this presenter belongs to
     * @param view     View interface for this presenter
     */
    public DataLoaderPresenter(final Fragment fragment, final TView view) {
        this.fragment = fragment;
        this.view = view;
    }

    protected Fragment getFragment() {
        return fragment;
    }

    protected TView getView() {
        return view;
    }

    /**
     * Inform if dataLoader is loading data
     *
     * @return True if data is loading
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Call onCreate on view presenter
     *
     * @param savedInstanceState Bundle with state, passed to presenter
     */
    @CallSuper
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // register with dataloader manager
        DataLoaderManager.getInstance().onCreate(fragment, savedInstanceState);

        // register dataloaders
        registerLoaders();

        // register in for events
        for (SparDataLoader<?, ?, ?> loader : dataLoaders) {
            // Event registration here is paired with onEventUnregister in onDestroy.
            loader.onEventRegister();
        }
    }

    /**
     * Call onDestroy on view presenter
     */
    @CallSuper
    public void onDestroy() {
        // unregister from dataloader manager
        DataLoaderManager.getInstance().onDestroy(fragment);

        // unregister from events
        for (SparDataLoader<?, ?, ?> loader : dataLoaders) {
            loader.onEventUnregister();
        }
    }

    /**
     * Call onDestroyView on view presenter
     */
    @CallSuper
    public void onDestroyView() {
        final DataLoaderManager manager = DataLoaderManager.getInstance();

        // notify dataloader manager
        manager.onDestroyView(fragment);

        // unregister data loading listener
        manager.unregisterDataLoadingListener(fragment, this);
    }

    /**
     * Call onFragmentHidden on view presenter
     *
     * @param hidden <code>true</code> if fragment is hidden, <code>false</code> otherwise
     */
    @CallSuper
    public void onFragmentHidden(final boolean hidden) {
        for (SparDataLoader<?, ?, ?> loader : dataLoaders) {
            loader.onFragmentHidden(hidden);
        }
    }

    /**
     * Call onFragmentPause on view presenter
     */
    @CallSuper
    public void onFragmentPause() {
        for (SparDataLoader<?, ?, ?> loader : dataLoaders) {
            loader.onFragmentPause();
        }
    }

    /**
     * No-op by default. ServerDataPresenter overrides it to reload from the server.
     */
    public void forceRefresh() {
        // Do nothing as default
    }

    /**
     * Call onFragmentResume on view presenter
     */
    @CallSuper
    public void onFragmentResume() {
        for (SparDataLoader<?, ?, ?> loader : dataLoaders) {
            loader.onFragmentResume();
        }
    }

    /**
     * Call onSaveInstanceState on view presenter
     *
     * @param outState Bundle with state, passed to presenter
     */
    @CallSuper
    public void onSaveInstanceState(final Bundle outState) {
        // notify dataloader manager
        DataLoaderManager.getInstance().onSaveInstanceState(fragment, outState);
    }

    /**
     * Call onViewCreated on view presenter
     */
    @CallSuper
    public void onViewCreated() {
        final DataLoaderManager manager = DataLoaderManager.getInstance();

        // notify dataloader manager
        manager.onViewCreated(fragment);

        // register for data loading callbacks
        manager.registerDataLoadingListener(fragment, this);
    }

    /**
     * Register all dataloaders in this method. It is called from onCreate.
     */
    protected abstract void registerLoaders();

    /**
     * Registers a new dataloader in this presenter
     *
     * @param dataLoaderId ID of the dataloader
     * @param dataLoader   Data loader
     */
    protected void registerLoader(final int dataLoaderId, final SparDataLoader<?, ?, ?> dataLoader) {
        // save reference
        dataLoaders.add(dataLoader);

        // register
        DataLoaderManager.getInstance().registerDataLoader(fragment, dataLoaderId, dataLoader);
    }

    /**
     * Set loading status in this presenter
     *
     * @param loading <code>true</code> if loading indicator should be shown, <code>false</code> if not
     */
    protected void setLoading(final boolean loading) {
        // This only records the state. Callers show or hide the view themselves.
        this.loading = loading;
    }

    /**
     * Specifies if loading indicator should be shown when preloading data
     *
     * @return <code>true</code> if loading should be shown if data is preloaded, <code>false</code> otherwise
     */
    protected boolean shouldShowLoadingOnPreload() {
        // loading is shown by default
        return true;
    }

    @Override
    public void onDataLoadingFinished() {
        // mark loading as false before hiding view
        loading = false;
        view.hideLoading();
    }

    @Override
    public void onDataLoadingPreloadFinished() {
        // loading is set together with the indicator, so isLoading always matches what the view
        // was told.
        if (shouldShowLoadingOnPreload()) {
            loading = true;
            view.showLoading();
        } else {
            loading = false;
            view.hideLoading();
        }
    }

    @Override
    public void onDataLoadingStarted() {
        loading = true;
        view.showLoading();
    }
}
