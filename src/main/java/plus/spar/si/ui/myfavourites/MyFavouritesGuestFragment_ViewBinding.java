/*
 * Sets the guest fragment's description field and routes clicks on the login button to
 * onLoginClicked. unbind undoes both and then calls the base binding's unbind.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class MyFavouritesGuestFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyFavouritesGuestFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View loginView;

  @UiThread
  public MyFavouritesGuestFragment_ViewBinding(final MyFavouritesGuestFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    View view;
    // Throws if the layout has no login button, so the click handler always has a view to attach
    // to.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    loginView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // opens the cards screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyFavouritesGuestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    loginView.setOnClickListener(null);
    loginView = null;

    super.unbind();
  }
}
