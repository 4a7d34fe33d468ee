package app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.NoContentException;

/**
 * Loads data from server first time it's shown and on each orientation change
 *
 * @param <TView>  View that will be shown on loading and will show data
 * @param <TInput> Input of the dataloader
 * @param <TData>  Output of the dataloader
 */
public abstract class ServerDataPresenter<TView extends DataView<TData>, TInput, TData> extends DataLoaderPresenter<TView> implements DataLoaderListener<TData, DataLoaderResult<TData>> {

    /**
     * Bundle keys. The manual-refresh flag outlives recreation, so a refresh still running through
     * a rotation keeps showing the loading indicator.
     */
    private static final String MANUAL_REFRESH = "ServerDataPresenter.manualRefresh";
    private static final String TOAST_ERROR_SHOWN = "ServerDataPresenter.toastErrorShown";

    private final DataLoaderWithCache<TInput, TData> dataLoader;
    private TInput input;

    protected boolean dataLoaded;
    /**
     * Set by forceRefresh and cleared when the main loader finishes. While it is true, preload
     * shows loading instead of cached content.
     */
    protected boolean manualRefresh;
    /**
     * Limits error toasts to one per load. It is reset by a new input, reload or forceRefresh,
     * but not by onViewCreated.
     */
    protected boolean errorToastShown;

    public ServerDataPresenter(final Fragment fragment, final TView view) {
        this(fragment, view, null);
    }

    public ServerDataPresenter(final Fragment fragment, final TView view, final TInput input) {
        super(fragment, view);
        this.input = input;
        // Called from the constructor, before subclass fields are initialized, so implementations
        // must not read subclass state.
        dataLoader = createDataLoader(this);
    }

    /**
     * inputAlreadySet is true only from onViewCreated, which repeats the current input. Keeping
     * errorToastShown there stops a recreated view from repeating the toast.
     */
    private void load(final TInput input, final boolean manualRefresh, final boolean inputAlreadySet) {

        // allow the error toast to be shown again for a new load
        if (!inputAlreadySet) {
            errorToastShown = false;
        }

        // set input
        this.input = input;

        // load data
        dataLoader.load(input, manualRefresh);
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            manualRefresh = bundle.getBoolean(MANUAL_REFRESH, false);
            errorToastShown = bundle.getBoolean(TOAST_ERROR_SHOWN, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view holds no data, so the next error must show the error view rather than a
        // toast.
        dataLoaded = false;
    }

    /**
     * Here this invalidates the cache for the current input and forces a server load. The manual
     * flag makes preload show loading rather than cached content.
     */
    @Override
    public void forceRefresh() {
        errorToastShown = false;
        // mark as manual refresh
        manualRefresh = true;
        // invalidate data in cache and load from server
        dataLoader.invalidate(getInput(), true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MANUAL_REFRESH, manualRefresh);
        // The toast flag is saved only across configuration changes. After any other recreation it
        // restores as false, so the toast may show again.
        if (getFragment().getActivity().isChangingConfigurations()) {
            outState.putBoolean(TOAST_ERROR_SHOWN, errorToastShown);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Every new view starts a non-manual load with the current input, so a cached result may
        // answer it.
        load(getInput(), false, true);
    }

    @Override
    protected void registerLoaders() {
        registerLoader(R.id.server_data_presenter_dataloader, dataLoader);
    }

    public void destroyDataLoader() {
        dataLoader.destroy();
    }

    public DataLoaderWithCache<TInput, TData> getDataLoader() {
        return dataLoader;
    }

    protected TInput getInput() {
        return input;
    }

    public void helperShowContent() {
        setLoading(false);
        getView().hideLoading();
    }


    /**
     * Load data with a passed input
     *
     * @param input New input
     */
    public void loadInput(final TInput input) {
        load(input, false, false);
    }

    /**
     * Load data with a passed input
     *
     * @param input   New input
     * @param refresh Whether the data should be reloaded
     */
    public void loadInputAndRefresh(final TInput input, final boolean refresh) {
        load(input, refresh, false);
    }

    @Override
    public void onDataLoaderPreload(final int dataLoaderId, final TData data) {
        // if main dataloader returned data and that data is not empty
        if (dataLoaderId == R.id.server_data_presenter_dataloader && !isEmpty(data)) {
            // show
            getView().showData(data);
            // mark that data was loaded
            dataLoaded = true;
        }
    }

    /**
     * Replaces the base behaviour. A manual refresh forces the loading indicator even when a
     * subclass turns loading off on preload.
     */
    @Override
    public void onDataLoadingPreloadFinished() {
        // if it's not manual refresh and loading should not be shown on preload
        if (!manualRefresh && !shouldShowLoadingOnPreload()) {
            // show content
            helperShowContent();
        } else {
            // show loading
            setLoading(true);
            getView().showLoading();
        }
    }

    /**
     * Check whether data is empty
     *
     * @param data Data to check
     * @return <code>true</code> if data is null or empty, <code>false</code> otherwise
     */
    protected abstract boolean isEmpty(TData data);

    /**
     * Create a new dataloader for this presenter
     *
     * @param dataLoaderListener Listener for dataloader
     * @return Newly created dataloader
     */
    protected abstract DataLoaderWithCache<TInput, TData> createDataLoader(DataLoaderListener<TData, DataLoaderResult<TData>> dataLoaderListener);

    /**
     * Reload data from server
     *
     * @param bypassCache Whether the data should be reloaded
     */
    public void reload(final boolean bypassCache) {
        load(getInput(), bypassCache, false);
    }

    /**
     * Helper method that marks data as not loaded
     */
    public void resetDataLoaded() {
        dataLoaded = false;
    }

    @Override
    public void onDataLoaderFinished(final int dataLoaderId, final DataLoaderResult<TData> data) {
        // Only the main loader's results are handled. Other ids are ignored and leave
        // manualRefresh untouched.
        if (dataLoaderId == R.id.server_data_presenter_dataloader) {
            // get view
            final TView view = getView();

            // stop refresh
            view.stopRefreshing();

            // if was error
            if (data.isError()) {
                // if data was loaded before and exception is not no content, continue showing data and only show exception
                if (dataLoaded && !(data.getException() instanceof NoContentException)) {
                    // While data is on screen, errors other than NoContentException only toast, at
                    // most once until the flag is reset.
                    if (!errorToastShown) {
                        view.showErrorToast(data.getException());
                        errorToastShown = true;
                    }
                } else {
                    view.showErrorView(data.getException());
                }
            } else {
                // if response is null or empty
                if (isEmpty(data.getResponse())) {
                    // exception
                    view.showErrorView(new NoContentException());
                    // An empty response is treated as no content. Clearing dataLoaded makes the
                    // next error replace the view instead of toasting.
                    dataLoaded = false;
                } else {
                    // show data
                    view.showData(data.getResponse());
                    dataLoaded = true;

                    // if exception occurred, but there was data, show it only in a toast
                    final Throwable exception = data.getException();
                    // A successful result can still carry an exception. The data stays on screen
                    // and the error goes to a toast.
                    if (exception != null) {
                        if (!errorToastShown) {
                            view.showErrorToast(exception);
                            errorToastShown = true;
                        }
                    }
                }
            }

            // reset manual refresh
            manualRefresh = false;
        }
    }

    /**
     * Changes the input only. Nothing is loaded and the toast flag is not reset.
     */
    public void setInput(final TInput input) {
        this.input = input;
    }
}
