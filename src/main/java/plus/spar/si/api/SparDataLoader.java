/*
 * Data loader base that adds empty hooks for event registration and for fragment hide, pause and
 * resume. Subclasses override these hooks, and callers must forward the events for them to take
 * effect.
 */
package plus.spar.si.api;

import si.garratia.inuit.android.dataloader.DataLoader;
import si.garratia.inuit.android.dataloader.DataLoaderListener;

public abstract class SparDataLoader<TInput, TPreloadResult, TFinishedResult> extends DataLoader<TInput, TPreloadResult, TFinishedResult> {
  public SparDataLoader(DataLoaderListener<TPreloadResult, TFinishedResult> dataLoaderListener) {
    super(dataLoaderListener);
  }

  public void onEventRegister() {

  }

  public void onEventUnregister() {

  }

  public void onFragmentHidden(boolean fragmentHidden) {

  }

  public void onFragmentPause() {

  }

  public void onFragmentResume() {

  }
}
