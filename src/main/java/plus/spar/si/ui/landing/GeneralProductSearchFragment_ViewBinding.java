/*
 * Binds GeneralProductSearchFragment's search view on top of the base fragment's bindings and
 * releases it in unbind. The base binding runs first in the constructor and last in unbind. A
 * second unbind throws IllegalStateException because target has already been cleared.
 */
package plus.spar.si.ui.landing;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparSearchView;

public class GeneralProductSearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GeneralProductSearchFragment target;

  @UiThread
  public GeneralProductSearchFragment_ViewBinding(GeneralProductSearchFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // A required lookup, so binding fails if the layout has no search_view.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SparSearchView.class);
  }

  @Override
  public void unbind() {
    GeneralProductSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
