/*
 * Final onboarding screen that asks the user to allow or refuse analytics. Finish enables
 * analytics and initializes the dispatcher, skip disables it, and back leaves the setting
 * unchanged. All three end in finishOnboarding, which in onboarding mode marks onboarding as shown
 * and opens the login or main screen before closing this one.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.analytics2.AnalyticsDispatcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.annotation.KeepName;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ScreenOpener;
import plus.spar.si.SparApplication;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.event.SendPushStateEvent;
import plus.spar.si.ui.BaseFragment;

@KeepName
public class OnBoardingStepFourFragment extends BaseFragment {

  public static final String argIsOnboarding = "OnBoardingStepFourFragment.isOnBoarding";

  @BindView(R.id.animation_view) LottieAnimationView animationView;

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_on_boarding_step_four, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Records the current time as the analytics timestamp each time the view is created.
    SettingsManager.setAnalyticsLastTimestamp(System.currentTimeMillis());
    animationView.setSpeed(0.5f);
  }

  /**
   * Consumes back so the activity is not simply popped; in onboarding mode the next screen still
   * opens.
   */
  @Override public boolean onBackPressed() {
    finishOnboarding();
    return true;
  }

  @OnClick(R.id.btn_on_boarding_step_four_finish)
  void onFinishClicked() {
    SettingsManager.setAllowAnalytics(true);
    AnalyticsDispatcher.getInstance().initialize(SparApplication.getInstance(), true);
    finishOnboarding();
    // Posted after analytics is enabled and the next screen has been opened.
    EventBus.getDefault().post(new SendPushStateEvent());
  }

  @OnClick(R.id.btn_on_boarding_step_four_skip)
  void onSkipClicked() {
    SettingsManager.setAllowAnalytics(false);
    finishOnboarding();
  }

  private void finishOnboarding() {
    Activity activity = getActivity();

    // Outside onboarding this only closes the activity.
    if (getArguments().getBoolean(argIsOnboarding)) {
      SettingsManager.setOnboardingShown(true);
      if (!DataManager.getInstance().isUserSignedIn()) {
        ScreenOpener.openOnboardingLogin(getActivity());
      } else {
        ScreenOpener.openMainAndClearStack(getActivity());
      }
    }

    activity.finish();
  }
}
