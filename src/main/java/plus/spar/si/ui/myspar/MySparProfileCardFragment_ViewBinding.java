/*
 * Attaches MySparProfileCardFragment to its inflated layout. The constructor fills the four view
 * fields and sets debounced click listeners on the overlay and on the connect, apply and remove
 * buttons, each calling the matching fragment handler. The three button views are kept only in
 * this class, so unbind can clear their listeners; the fragment never holds them. unbind may run
 * once: it nulls the fragment's view fields, detaches all four listeners, and then lets the base
 * class finish.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparTextView;

public class MySparProfileCardFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparProfileCardFragment target;

  private View viewLoadingOverlay;

  private View viewSscConnect;

  private View viewSscApply;

  private View viewSscRemove;

  @UiThread
  public MySparProfileCardFragment_ViewBinding(final MySparProfileCardFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Plain View fields need no cast, so findRequiredView is enough.
    target.containerSscConnected = Utils.findRequiredView(source, R.id.container_ssc_connected, "field 'containerSscConnected'");
    target.containerSscNotConnected = Utils.findRequiredView(source, R.id.container_ssc_not_connected, "field 'containerSscNotConnected'");
    // findRequiredViewAsType also checks that the view is a SparTextView.
    target.tvSsCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_review_ssc_card_num, "field 'tvSsCardNumber'", SparTextView.class);
    // The overlay is both a field and a click target, so it is looked up once and cast. The same
    // view object then gets the listener.
    view = Utils.findRequiredView(source, R.id.loading_overlay, "field 'loadingOverlay' and method 'onLoadingOverlayClicked'");
    target.loadingOverlay = Utils.castView(view, R.id.loading_overlay, "field 'loadingOverlay'", FrameLayout.class);
    viewLoadingOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadingOverlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ssc_connect, "method 'onConnectSscClicked'");
    viewSscConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectSscClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ssc_apply, "method 'onApplyForSscClicked'");
    viewSscApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyForSscClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ssc_remove, "method 'onRemoveSscClicked'");
    viewSscRemove = view;
    // The debounced listener drops a second click before the next frame, so a double tap on remove
    // calls onRemoveSscClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveSscClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MySparProfileCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these cleared, the fragment holds no views after unbinding, and any later use of them
    // meets null.
    target.containerSscConnected = null;
    target.containerSscNotConnected = null;
    target.tvSsCardNumber = null;
    target.loadingOverlay = null;

    viewLoadingOverlay.setOnClickListener(null);
    viewLoadingOverlay = null;
    viewSscConnect.setOnClickListener(null);
    viewSscConnect = null;
    viewSscApply.setOnClickListener(null);
    viewSscApply = null;
    viewSscRemove.setOnClickListener(null);
    viewSscRemove = null;

    super.unbind();
  }
}
