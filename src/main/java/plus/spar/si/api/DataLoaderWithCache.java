/*
 * Data loader that defers invalidation until its fragment is both resumed and not hidden.
 * invalidate stores the input and a pending flag and optionally clears the cache. It then either
 * reloads at once or destroys the loader. A later resume or unhide runs the pending reload. The
 * fragment callbacks must be forwarded here, or a deferred reload never runs.
 */
package plus.spar.si.api;

import androidx.annotation.CallSuper;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public abstract class DataLoaderWithCache<TInput, TResult> extends SparDataLoader<TInput, TResult, DataLoaderResult<TResult>> {

  private boolean resumed;
  private boolean hidden;
  private boolean pendingInvalidate;
  private TInput pendingInvalidateInput;

  public DataLoaderWithCache(DataLoaderListener<TResult, DataLoaderResult<TResult>> dataLoaderListener) {
    super(dataLoaderListener);
  }

  /**
   * Returns whether a reload was started. The pending flag is cleared before load is called with
   * the saved input and true.
   */
  private boolean checkInvalidatedData() {
    if (pendingInvalidate && resumed && !hidden) {
      pendingInvalidate = false;
      TInput parameter = pendingInvalidateInput;
      load(parameter, true);
      pendingInvalidateInput = null;
      return true;
    }
    return false;
  }

  protected void correctInvalidInvalidateData(TInput input) {
    // fills in the input of a pending invalidation that was requested without one
    if (pendingInvalidate && pendingInvalidateInput == null) {
      pendingInvalidateInput = input;
    }
  }

  @CallSuper
  public void invalidate(TInput parameter, boolean clearCache) {
    pendingInvalidateInput = parameter;
    pendingInvalidate = true;
    if (clearCache) {
      invalidateCache(parameter);
    }
    boolean reloadNow = checkInvalidatedData();
    if (!reloadNow) {
      // If the reload cannot run now, the loader is destroyed. The pending flag stays set, so the
      // next resume or unhide reloads.
      destroy();
    }
  }

  @CallSuper
  @Override
  public void onFragmentHidden(boolean hidden) {
    super.onFragmentHidden(hidden);
    this.hidden = hidden;
    if (!hidden) {
      // Becoming visible may complete a deferred invalidation, provided the fragment is also
      // resumed.
      checkInvalidatedData();
    }
  }

  @CallSuper
  @Override
  public void onFragmentPause() {
    super.onFragmentPause();
    this.resumed = false;
  }

  @CallSuper
  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    this.resumed = true;

    checkInvalidatedData();
  }

  protected abstract void invalidateCache(TInput parameter);
}
