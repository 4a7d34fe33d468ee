/*
 * Fragment base that pairs BaseFragment with a presenter from createLoader and forwards lifecycle
 * calls only when one exists, so a null loader is allowed. When the content has a view with id
 * swipe_refresh_layout, loading is shown through its refresh indicator instead of the loading
 * stub, and a pull forces the loader to refresh.
 */
package plus.spar.si.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mvp.DataLoaderPresenter;

import app.core.ViewUtils;

import hu.spar.mobile.R;

public abstract class DataLoaderFragment<T extends DataLoaderPresenter> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private T loader;
    /**
     * Kept separately so a value set before the view exists is applied in onViewCreated.
     */
    private boolean swipeRefreshEnabled = true;

    protected T getLoader() {
        return loader;
    }

    protected void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefreshEnabled = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    protected abstract T createLoader();

    @Override
    public void hideLoading() {
        // With a swipe layout only its indicator stops; the stub-based loading view is left as it
        // is.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            super.hideLoading();
        }
    }

    @Override
    public void showLoading() {
        if (swipeRefreshLayout != null) {
            // stopRefreshing hides an inflated error view before the indicator starts.
            stopRefreshing();
            swipeRefreshLayout.setRefreshing(true);
        } else {
            super.showLoading();
        }
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loader = createLoader();

        if (loader != null)
            loader.onCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();

        if (loader != null)
            loader.onDestroy();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();

        if (loader != null)
            loader.onDestroyView();

        // Cleared so that hideLoading and showLoading fall back to BaseFragment once the view is
        // gone.
        swipeRefreshLayout = null;
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();

        if (loader != null)
            loader.onFragmentPause();
    }

    @Override
    @CallSuper
    public void onRefresh() {
        if (loader != null)
            loader.forceRefresh();

        // If nothing is loading after forceRefresh, for instance when there is no loader, the
        // indicator the user pulled is stopped at once; otherwise it stays until hideLoading.
        if (loader == null || !loader.isLoading()) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();

        if (loader != null)
            loader.onFragmentResume();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (loader != null)
            loader.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Looked up before super.onViewCreated and the loader callback, so a showLoading from the
        // loader can already use the indicator.
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefreshLayout != null) {
            ViewUtils.styleSwipeRefresh(getContext(), swipeRefreshLayout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setEnabled(swipeRefreshEnabled);
        }

        super.onViewCreated(view, savedInstanceState);

        if (loader != null)
            loader.onViewCreated();
    }

    @Override
    @CallSuper
    public void setHiddenChild(boolean hidden) {
        super.setHiddenChild(hidden);

        if (loader != null)
            loader.onFragmentHidden(hidden);
    }
}
