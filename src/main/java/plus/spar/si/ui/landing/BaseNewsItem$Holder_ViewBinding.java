/*
 * Wires the views of a news row onto a BaseNewsItem.Holder and later releases them. The
 * constructor finds each view in the given source view and stores it in the holder's fields.
 * unbind drops the holder reference and nulls those same fields, so it can succeed only once per
 * binding.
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

public class BaseNewsItem$Holder_ViewBinding implements Unbinder {
  private BaseNewsItem.Holder target;

  @UiThread
  public BaseNewsItem$Holder_ViewBinding(BaseNewsItem.Holder target, View source) {
    this.target = target;

    // Required lookups fail at bind time if the layout lacks the id. The stub and the preferential
    // layout below may instead end up null.
    target.image = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'image'", RoundishNetworkImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", SparTextView.class);
    target.root = Utils.findRequiredView(source, R.id.cv_news, "field 'root'");
    target.preferentialLayoutStub = Utils.findOptionalViewAsType(source, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
    // Uses plain findViewById, so the field is null when the layout has no view with this id, for
    // example before the stub has been inflated.
    target.preferentialLayout = source.findViewById(R.id.preferential_layout);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNewsItem.Holder target = this.target;
    // A second unbind call throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.root = null;
    target.preferentialLayoutStub = null;
    target.preferentialLayout = null;
  }
}
