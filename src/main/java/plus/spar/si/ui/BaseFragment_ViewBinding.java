/*
 * Binding that ButterKnife.bind attaches for BaseFragment: the constructor looks up the two
 * required stubs in the given root view and assigns them to the fragment, and unbind clears them
 * together with the target reference.
 */
package plus.spar.si.ui;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.loadingStub = Utils.findRequiredViewAsType(source, R.id.stub_loading_view, "field 'loadingStub'", ViewStub.class);
    target.errorStub = Utils.findRequiredViewAsType(source, R.id.stub_error, "field 'errorStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingStub = null;
    target.errorStub = null;
  }
}
