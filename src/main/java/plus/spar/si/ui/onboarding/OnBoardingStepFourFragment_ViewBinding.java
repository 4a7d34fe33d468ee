/*
 * Binds OnBoardingStepFourFragment's animation view and its finish and skip buttons to the
 * fragment's handlers, and clears them on unbind. Clicks go through a debouncing listener, so
 * rapid repeated taps do not each reach the fragment.
 */
package plus.spar.si.ui.onboarding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class OnBoardingStepFourFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OnBoardingStepFourFragment target;

  private View finishButton;

  private View skipButton;

  @UiThread
  public OnBoardingStepFourFragment_ViewBinding(final OnBoardingStepFourFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with the given description if the id is absent from the layout.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.btn_on_boarding_step_four_finish, "method 'onFinishClicked'");
    finishButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_on_boarding_step_four_skip, "method 'onSkipClicked'");
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingStepFourFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animationView = null;

    // Removing the listeners stops the views from referencing the fragment.
    finishButton.setOnClickListener(null);
    finishButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;

    super.unbind();
  }
}
