/*
 * Binds the participate button, terms link and content container of PrizeGameDetailsFragment from
 * a source view, on top of the bindings that NewsDetailsFragment_ViewBinding makes. Both clickable
 * views get debounced listeners that call onParticipateClicked and onTermsClicked. unbind clears
 * fields and listeners and may run only once.
 */
package plus.spar.si.ui.landing;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class PrizeGameDetailsFragment_ViewBinding extends NewsDetailsFragment_ViewBinding {
  private PrizeGameDetailsFragment target;

  /**
   * The views are kept here so unbind can remove their listeners after the target's fields are
   * nulled.
   */
  private View btnParticipateView;

  private View tvTermsView;

  @UiThread
  public PrizeGameDetailsFragment_ViewBinding(final PrizeGameDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the id is missing. The description names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.btn_participate, "field 'btnParticipate' and method 'onParticipateClicked'");
    target.btnParticipate = view;
    btnParticipateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParticipateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'onTermsClicked'");
    target.tvTerms = view;
    tvTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    target.containerContent = Utils.findRequiredViewAsType(source, R.id.container_content, "field 'containerContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    PrizeGameDetailsFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnParticipate = null;
    target.tvTerms = null;
    target.containerContent = null;

    btnParticipateView.setOnClickListener(null);
    btnParticipateView = null;
    tvTermsView.setOnClickListener(null);
    tvTermsView = null;

    // The superclass bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
