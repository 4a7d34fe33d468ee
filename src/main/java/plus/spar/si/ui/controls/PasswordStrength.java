/*
 * A vertical widget with a line bar and a text label that show password strength. Each Strength
 * level maps to a fixed fraction of the bar, a label string and a color. setStrength acts only
 * when the level changes; it calls updateStrength, which sets the label and color at once and
 * animates the bar from its current progress to the new fraction. The class listens to its own
 * animator: each update pushes the animated value into the bar, and the end clears the animator
 * reference.
 */
package plus.spar.si.ui.controls;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

public class PasswordStrength extends LinearLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
  private LineProgressView strengthBar;
  private SparTextView label;

  /**
   * Starts at TOO_SHORT, which initViews applies, so calling setStrength(TOO_SHORT) on a new view
   * does nothing.
   */
  private Strength strength = Strength.TOO_SHORT;
  private ValueAnimator progressAnimator;

  public PasswordStrength(Context context, AttributeSet attrs) {
    super(context, attrs);

    initViews(context);
  }

  private void initViews(Context context) {
    setGravity(Gravity.CENTER_HORIZONTAL);
    setOrientation(LinearLayout.VERTICAL);

    Resources res = getResources();
    LayoutParams lp = new LinearLayout.LayoutParams(
        res.getDimensionPixelSize(R.dimen.onboarding_register_step_2_password_strength_line_width),
        res.getDimensionPixelSize(R.dimen.onboarding_register_step_2_password_strength_line_height)
    );
    strengthBar = new LineProgressView(context);
    strengthBar.setLayoutParams(lp);
    // This color and the label's starting color are overwritten by updateStrength at the end of
    // initViews.
    strengthBar.setStrokeColor(ContextCompat.getColor(context, R.color.onboarding_register_password_strength_strength_3));
    strengthBar.setStrokeBackgroundColor(ContextCompat.getColor(context, R.color.onboarding_register_password_strength_stroke_background));
    addView(strengthBar);

    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.topMargin = res.getDimensionPixelSize(R.dimen.onboarding_register_step_2_password_strength_margin_top);
    label = new SparTextView(context);
    label.setLayoutParams(lp);
    label.setTextColor(ContextCompat.getColor(context, R.color.onboarding_register_password_strength_strength_3));
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.onboarding_register_step_2_password_strength_text));
    addView(label);

    // The starting level must be applied here, because setStrength skips levels that have not
    // changed.
    updateStrength();
  }

  private void updateStrength() {
    // A running animation is ended first, which jumps the bar to that animation's target and fires
    // onAnimationEnd, so the new animation starts from a settled value.
    if (progressAnimator != null) {
      progressAnimator.end();
      progressAnimator = null;
    }

    float progress = 0.0f;
    int stringRes = 0;
    int colorRes = 0;
    // Each level adds 0.2 to the bar, from TOO_SHORT at 0.2 to VERY_STRONG at 1.0. The two weakest
    // levels share strength_1, and the two strongest share strength_3.
    switch (strength) {
      case TOO_SHORT:
        progress = 0.2f;
        stringRes = R.string.onboarding_register_password_strength_too_short;
        colorRes = R.color.onboarding_register_password_strength_strength_1;
        break;

      case VERY_WEAK:
        progress = 0.4f;
        stringRes = R.string.onboarding_register_password_strength_bad;
        colorRes = R.color.onboarding_register_password_strength_strength_1;
        break;

      case WEAK:
        progress = 0.6f;
        stringRes = R.string.onboarding_register_password_strength_weak;
        colorRes = R.color.onboarding_register_password_strength_strength_2;
        break;

      case STRONG:
        progress = 0.8f;
        stringRes = R.string.onboarding_register_password_strength_satisfied;
        colorRes = R.color.onboarding_register_password_strength_strength_3;
        break;

      case VERY_STRONG:
        progress = 1f;
        stringRes = R.string.onboarding_register_password_strength_strong;
        colorRes = R.color.onboarding_register_password_strength_strength_3;
        break;
    }
    label.setText(stringRes);
    int strengthColor = ContextCompat.getColor(getContext(), colorRes);
    label.setTextColor(strengthColor);
    strengthBar.setStrokeColor(strengthColor);

    // Starting from the bar's current progress keeps the motion continuous. Going from WEAK to
    // VERY_STRONG, for example, animates the bar from 0.6 to 1.0.
    progressAnimator = ValueAnimator.ofFloat(strengthBar.getProgress(), progress);
    progressAnimator.addUpdateListener(this);
    progressAnimator.addListener(this);
    progressAnimator.start();
  }

  @Override
  public void onAnimationStart(Animator animator) {
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    // Clearing the reference means updateStrength only ends an animation that is still in
    // progress.
    progressAnimator = null;
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // The animator was built with ofFloat, so the animated value is a Float.
    float progress = (float) valueAnimator.getAnimatedValue();
    strengthBar.setProgress(progress);
  }

  public void setStrength(Strength strength) {
    // Unchanged levels are ignored, so the bar does not restart its animation.
    if (this.strength != strength) {
      this.strength = strength;

      updateStrength();
    }
  }

  /**
   * Ordered from weakest to strongest, matching the bar fractions in updateStrength.
   */
  public enum Strength {
    TOO_SHORT,
    VERY_WEAK,
    WEAK,
    STRONG,
    VERY_STRONG
  }
}
