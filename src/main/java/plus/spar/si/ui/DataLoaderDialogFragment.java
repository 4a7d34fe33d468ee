/*
 * Dialog fragment base that creates its presenter in onCreate and forwards each lifecycle step,
 * saved state and hidden-child change to it, always after the superclass call. Unlike
 * DataLoaderFragment it calls the loader without a null check, so createLoader must not return
 * null.
 */
package plus.spar.si.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import app.mvp.DataLoaderPresenter;

import plus.spar.si.ui.dialog.BaseDialogFragment;

public abstract class DataLoaderDialogFragment<T extends DataLoaderPresenter> extends BaseDialogFragment {
    private T loader;

    protected T getLoader() {
        return loader;
    }

    protected abstract T createLoader();

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new loader is made on every onCreate, including recreation, and receives the saved
        // bundle, which is null on first creation.
        loader = createLoader();
        loader.onCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        loader.onDestroy();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        loader.onDestroyView();
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        loader.onFragmentPause();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        loader.onFragmentResume();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        loader.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader.onViewCreated();
    }

    @Override
    @CallSuper
    public void setHiddenChild(boolean hidden) {
        super.setHiddenChild(hidden);
        // Called after super, so the snackbar handling in BaseFragment runs first.
        loader.onFragmentHidden(hidden);
    }
}
