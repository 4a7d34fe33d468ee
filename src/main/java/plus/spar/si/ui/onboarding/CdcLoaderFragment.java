/*
 * Runs a CDC login or registration flow, chosen by the flowType argument, and reports the outcome
 * by finishing the host activity, sometimes with a result code. Starting opens the CDC screen. On
 * an account callback the code either requests a JWT or, when the account has no id yet, schedules
 * timeoutTask. That task re-fetches the account through accountCheckCallback, which calls
 * startFlow once an id appears. A JWT leads to a second account fetch whose GETACCOUNT result
 * signs the user in through DataManager and loads the card. The three callbacks share crmIdMissing
 * and loginInProgress, which gate retries and error dialogs.
 */
package plus.spar.si.ui.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsDispatcher;

import cdc.CdcCallback;
import cdc.CdcManager;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.AppLogger;
import plus.spar.si.ApplicationState;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.UserCardResponse;
import plus.spar.si.api.event.RegistrationDoneEvent;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.auth.cdc.CdcCallbackType;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.dialog.Button;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

public class CdcLoaderFragment extends BaseFragment {

  /**
   * Key of the int argument read in onCreate; values other than flow_register and flow_login start
   * no flow in onViewCreated or startFlow.
   */
  public static final String arg_flowType = "CdcLoaderFragment.flowType";

  public static final int flow_register = 1;
  public static final int flow_login = 2;
  /**
   * Request codes for the card-connect screen and the error dialog; onActivityResult tells the two
   * results apart by these.
   */
  private static final int request_register_done = 1103;
  private static final int request_alert_error = 1104;

  /**
   * Stays -1 until onCreate reads the argument.
   */
  private int flowType = -1;

  /**
   * Only the registration callback sets this; on cancel it makes the flow complete with activation
   * needed instead of finishing without a result.
   */
  private boolean waitingForEmailVerification = false;
  /**
   * True while a delayed account re-check is pending because the account had no id;
   * accountCheckCallback reads and clears it to choose between one more retry and the missing-id
   * error.
   */
  private boolean crmIdMissing = false;
  /**
   * True from opening a CDC screen until its account or close callback; while it is set, CDC
   * errors show no dialog.
   */
  private boolean loginInProgress = false;

  /**
   * Uses the main looper so the delayed re-check runs on the UI thread; onDestroy removes any
   * pending run.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Re-fetches account info into accountCheckCallback; postTimeout posts it after a delay.
   */
  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      CdcManager.instance.fetchAccountInfo(accountCheckCallback, null, false);
    }
  };

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_cdc_loader, container, false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Returning from the card-connect screen ends the flow with code 101, whatever that screen
    // returned.
    if (requestCode == request_register_done) {
      setResultAndFinish(101);
    } else if (requestCode == request_alert_error) {
      // The dialog reports the pressed button under this extra; id 1 is the retry button built in
      // showLoginErrorDialog, and any other button ends the flow with code 100.
      Button button = data.getParcelableExtra("MessageDialog.resButton");
      if( button.getId() == 1 ) {
        // Retry login process
        startLogin();
      } else {
        setResultAndFinish(100);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Read before super.onCreate, so flowType is known by the time onViewCreated starts the flow.
    flowType = getArguments().getInt(arg_flowType);

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    // Drops a pending account re-check so it cannot call back into a destroyed fragment.
    handler.removeCallbacks(timeoutTask);
    super.onDestroy();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The flow starts each time the view is created, so a recreated view opens the CDC screen
    // again.
    switch (flowType) {
      case flow_register:
        startRegister();
        break;
      case flow_login:
        startLogin();
        break;
    }
  }

  /**
   * Resumes a flow after the account re-check found an id, by requesting a JWT with the current
   * flow's callback; JWT success then fetches the account again.
   */
  private void startFlow() {
    switch (flowType) {
      case flow_register:
        CdcManager.instance.requestJwt(registerCallback, false, false);
        break;
      case flow_login:
        CdcManager.instance.requestJwt(loginCallback, false, false);
        break;
    }
  }

  // A result code of -1 finishes the activity without setting a result.
  private void setResultAndFinish(int resultCode) {
    // With no attached activity nothing happens, so a callback arriving after detach neither sets
    // a result nor finishes.
    Activity activity = getActivity();
    if (activity != null) {
      if (resultCode != Activity.RESULT_OK) {
        activity.setResult(resultCode);
      }
      activity.finish();
    }
  }

  private void startLogin() {
    // Set before the screen opens, so errors reported while the CDC screen is up do not raise the
    // retry dialog.
    loginInProgress = true;
    CdcManager.instance.showLoginScreen(null, loginCallback);
  }

  /**
   * Login chain: a LOGIN account result leads to a JWT request, the JWT to a GETACCOUNT fetch, and
   * that fetch to sign-in and the card check.
   */
  private CdcCallback loginCallback = new CdcCallback() {
    @Override
    public void onWaitForEmailVerification() {
    }

    @Override
    public void onJwtSuccess(@NonNull String token) {
      CdcManager.instance.fetchAccountInfo(this, null, true);
    }

    @Override
    public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType type) {
      switch (type) {
        case LOGIN:
          loginInProgress = false;

          // No crm id yet: query the account again after a delay.
          if (TextUtils.isEmpty(user.getId())) {
            // Flags the pending re-check, so accountCheckCallback treats a still-empty id as a
            // reason for a second try after 5000 ms rather than an immediate failure.
            crmIdMissing = true;
            postTimeout(3000);
          } else {
            CdcManager.instance.requestJwt(this, false, false);
          }
          break;
        case GETACCOUNT:
          // Signs the user in, then marks activation as not needed and first start as done before
          // the card is loaded.
          DataManager.getInstance().onUserSignIn(user, false, false);
          AnalyticsDispatcher.getInstance().onUserLogin(true);
          SettingsManager.setUserActivationNeeded(false);
          SettingsManager.setFirstStart(false);

          DataManager.getInstance().getCard(new TaskListener<UserCardResponse>() {
            @Override
            public void onSuccess(Result<UserCardResponse> result) {
              // Without a SuperShop card the user is sent to connect one, and the result comes
              // back through request_register_done; with a card, or if loading the card fails, the
              // flow ends with 101.
              if(!DataManager.getInstance().isUserWithSuperShopCard()){
                // When the fragment can no longer update its UI or has no context, the screen is
                // skipped and the flow finishes as signed in.
                if (CdcLoaderFragment.this != null && CdcLoaderFragment.this.canUpdateUi()
                    && CdcLoaderFragment.this.getContext() != null) {
                  ScreenOpener.openOnboardingConnectCardNoBack(CdcLoaderFragment.this, request_register_done);
                } else {
                  setResultAndFinish(101);
                }
              } else {
                setResultAndFinish(101);
              }
            }

            @Override
            public void onFailed(Throwable e) {
              setResultAndFinish(101);
            }
          });

          break;
        default:
          break;
      }
    }

    @Override
    public void onGigyaHidden() {
      loginInProgress = false;
      setResultAndFinish(Activity.RESULT_OK);
    }

    @Override
    public void onGigyaCanceled() {
      loginInProgress = false;
      setResultAndFinish(Activity.RESULT_OK);
    }

    @Override
    public void onGigyaError(@NonNull Exception error, @Nullable CdcCallbackType type) {
      // The dialog appears only once loginInProgress is false, that is after the account callback
      // or a close; errors raised while the screen is open are ignored here.
      if (!loginInProgress) {
        showLoginErrorDialog();
      }
    }
  };

  private void startRegister() {
    loginInProgress = true;
    CdcManager.instance.showRegistrationScreen(registerCallback);
  }

  /**
   * Registration chain: same shape as login, but GETACCOUNT ends through completeFlow(101) once
   * the card request returns, whatever its outcome, and has no card-connect step.
   */
  private CdcCallback registerCallback = new CdcCallback() {
    @Override
    public void onWaitForEmailVerification() {
      waitingForEmailVerification = true;
    }

    @Override
    public void onJwtSuccess(@NonNull String token) {
      CdcManager.instance.fetchAccountInfo(this, null, true);
    }

    @Override
    public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType type) {
      switch (type) {
        case REGISTER:
          loginInProgress = false;

          // No crm id yet: query the account again after a delay.
          if (TextUtils.isEmpty(user.getId())) {
            crmIdMissing = true;
            postTimeout(3000);
          } else {
            CdcManager.instance.requestJwt(this, false, false);
          }
          break;
        case GETACCOUNT:
          DataManager.getInstance().onUserSignIn(user, false, true);

          DataManager.getInstance().getCard(new TaskListener<plus.spar.si.api.auth.UserCardResponse>() {
            @Override
            public void onSuccess(Result<plus.spar.si.api.auth.UserCardResponse> result) {
              CdcLoaderFragment.this.completeFlow(101);
            }

            @Override
            public void onFailed(Throwable e) {
              CdcLoaderFragment.this.completeFlow(101);
            }
          });
          break;
        default:
          break;
      }
    }

    @Override
    public void onGigyaHidden() {
      loginInProgress = false;
      setResultAndFinish(Activity.RESULT_OK);
    }

    @Override
    public void onGigyaCanceled() {
      loginInProgress = false;

      // If registration was waiting for email verification, cancel completes the flow with 100,
      // which stores activation as needed, instead of finishing without a result.
      if (waitingForEmailVerification) {
        completeFlow(100);
      } else {
        setResultAndFinish(Activity.RESULT_OK);
      }
    }

    @Override
    public void onGigyaError(@NonNull Exception error, @Nullable CdcCallbackType type) {
      if (!loginInProgress) {
        showLoginErrorDialog();
      }
    }
  };

  /**
   * Used only by timeoutTask; only its account and error callbacks do anything.
   */
  private CdcCallback accountCheckCallback = new CdcCallback() {
    @Override
    public void onWaitForEmailVerification() {
    }

    @Override
    public void onJwtSuccess(@NonNull String token) {
    }

    @Override
    public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType type) {
      // First re-check after a missing id: a still-empty id schedules one more try after 5000 ms
      // with the flag now cleared, so that try reaches the else branch.
      if (crmIdMissing) {
        crmIdMissing = false;

        if (TextUtils.isEmpty(user.getId())) {
          postTimeout(5000);
        } else {
          startFlow();
        }
      } else {
        // Re-check with the flag clear: an empty id signs the user out, records a failed login and
        // ends with 100; a present id resumes the flow.
        if (TextUtils.isEmpty(user.getId())) {
          DataManager.getInstance().signOutUser();
          AnalyticsDispatcher.getInstance().onUserLogin(false);

          // The message dialog is shown half a second later on the current foreground activity,
          // because this fragment's activity finishes right after; a failure to show it is only
          // logged.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              try {
                Activity activity = ApplicationState.getInstance().getCurrentActivity();
                ScreenOpener.showMessageDialog(activity, 0, R.drawable.ic_dialog_spar,
                        activity.getString(R.string.error_title),
                        activity.getString(R.string.wait_for_crmid_message),
                        null,
                        new Button(1, activity.getString(R.string.general_ok), null));
              } catch (Exception error) {
                AppLogger.logErrorWithException("Failed to show missing crmId error message dialog.", error);
              }
            }
          }, 500);
          setResultAndFinish(100);
        } else {
          startFlow();
        }
      }
    }

    @Override
    public void onGigyaHidden() {
    }

    @Override
    public void onGigyaCanceled() {
    }

    @Override
    public void onGigyaError(@NonNull Exception error, @Nullable CdcCallbackType type) {
      if (!loginInProgress) {
        showLoginErrorDialog();
      }
    }
  };

  /**
   * Removing first keeps at most one re-check pending, so a new delay replaces the old one.
   */
  private void postTimeout(int time) {
    handler.removeCallbacks(timeoutTask);
    handler.postDelayed(timeoutTask, time);
  }

  /**
   * Non-dismissible dialog with cancel (id 2) and retry (id 1); the pressed button comes back in
   * onActivityResult under request_alert_error.
   */
  private void showLoginErrorDialog() {
    Button retryBtn = new Button(1, getString(R.string.login_failed_try_again), null);
    Button cans = new Button(2, getString(R.string.general_cancel), null);

    ScreenOpener.showNonDismissibleDialog(
        this,
        request_alert_error,
        R.drawable.ic_dialog_error,
        getString(R.string.error_title),
        getString(R.string.login_failed_error),
        cans,
        retryBtn);
  }

  /**
   * Example: 100 stores activation as needed and posts only RegistrationDoneEvent; 101 stores it
   * as not needed and also posts SignInEvent. Both mark first start as done before finishing with
   * that code.
   */
  public void completeFlow(int resultCode) {
    boolean userActivationNeeded;
    if (resultCode == 100) {
      userActivationNeeded = true;
    } else {
      userActivationNeeded = false;
    }

    EventBus.getDefault().post(new RegistrationDoneEvent());
    SettingsManager.setUserActivationNeeded(userActivationNeeded);
    SettingsManager.setFirstStart(false);

    if (resultCode == 101) {
      EventBus.getDefault().post(new SignInEvent());
    }

    setResultAndFinish(resultCode);
  }
}
