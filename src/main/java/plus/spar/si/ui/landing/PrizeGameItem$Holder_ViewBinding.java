/*
 * Binds the views of PrizeGameItem.Holder from an item layout. Four views are required and typed.
 * The preferential stub and the preferential layout may each be absent and then stay null. unbind
 * nulls all six fields and throws if it runs twice.
 */
package plus.spar.si.ui.landing;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public class PrizeGameItem$Holder_ViewBinding implements Unbinder {
  private PrizeGameItem.Holder target;

  @UiThread
  public PrizeGameItem$Holder_ViewBinding(PrizeGameItem.Holder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'image'", RoundishNetworkImageView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'note'", SparTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", SparTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", SparTextView.class);
    // Optional: the field stays null when the layout has no such stub.
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    // A plain lookup that gives null when the view is absent. setPreferentialVisible handles both
    // null cases.
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrizeGameItem.Holder target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.note = null;
    target.title = null;
    target.description = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;
  }
}
