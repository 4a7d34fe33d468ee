/*
 * Binds the two ViewStub fields that MySparAskUsFragment later inflates into its contact or reply
 * layout, failing if either id is missing. unbind nulls both stubs once, throws on a second call
 * and then chains to the base binding.
 */
package plus.spar.si.ui.myspar;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MySparAskUsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MySparAskUsFragment target;

  @UiThread
  public MySparAskUsFragment_ViewBinding(MySparAskUsFragment target, View source) {
    super(target, source);

    this.target = target;

    // The stubs must still be in the layout at this point, since the fragment inflates them only
    // later, in showData.
    target.contactLayoutStub = Utils.findRequiredViewAsType(source, R.id.ask_us_contact_stub, "field 'contactLayoutStub'", ViewStub.class);
    target.replyLayoutStub = Utils.findRequiredViewAsType(source, R.id.ask_us_reply_stub, "field 'replyLayoutStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MySparAskUsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactLayoutStub = null;
    target.replyLayoutStub = null;

    super.unbind();
  }
}
