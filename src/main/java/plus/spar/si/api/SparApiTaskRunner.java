/*
 * Runs an API task and handles authentication around it. If the user is signed in, the network is
 * available and the token has expired, execute starts a refresh instead of sending the request. A
 * result or failure carrying a refresh-needed exception also registers the runner with one shared
 * RefreshTokenHandler. That handler calls back every registered runner when the refresh ends.
 * After a successful refresh a runner retries once; after a failed one it replays its stored first
 * outcome to its listener.
 */
package plus.spar.si.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsDispatcher;

import cdc.CdcCallback;
import cdc.CdcManager;

import app.core.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.SparApplication;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.oauth2.OAuth2Response;
import plus.spar.si.api.auth.oauth2.RefreshAccessTokenTask;
import plus.spar.si.auth.cdc.CdcCallbackType;

import si.garratia.inuit.android.serverapi.Api;
import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.Task;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

class SparApiTaskRunner<T> implements TaskRunner<T>, TaskListener<T> {

  /**
   * Static and shared by all runners, so concurrent runners that need a refresh wait on one
   * refresh instead of each starting their own.
   */
  static private final RefreshTokenHandler refreshTokenHandler = new RefreshTokenHandler(DataManager.getInstance());

  private final TaskListener<T> listener;
  private final Task<T> task;
  private TaskRunner<T> taskRunner;
  private final boolean cacheEnabled;
  private final TaskStaleDataListener<T> staleDataListener;
  /**
   * Set after a successful refresh, so a second refresh-needed error reaches the listener instead
   * of starting another refresh.
   */
  private boolean retried;
  /**
   * The failure that asked for a refresh, kept so it can be replayed if the refresh fails.
   */
  private Throwable taskException;
  /**
   * A success result that carried a refresh-needed exception, kept for replay in the same way.
   */
  private Result<T> taskSuccess;
  private boolean canceled;

  SparApiTaskRunner(Task<T> task, TaskListener<T> listener, @Nullable TaskStaleDataListener<T> staleDataListener, boolean cacheEnabled) {
    this.task = task;
    this.listener = listener;
    this.staleDataListener = staleDataListener;
    this.cacheEnabled = cacheEnabled;
  }

  static void notifyTokenRefreshFailed(SparApiTaskRunner sparApiTaskRunner) {
    sparApiTaskRunner.onTokenRefreshFailed();
  }

  static void notifyTokenRefreshSuccess(SparApiTaskRunner sparApiTaskRunner) {
    sparApiTaskRunner.onTokenRefreshSuccess();
  }

  /**
   * Returns true when the caller should deliver the outcome to the listener now. Returns false
   * when a refresh was started and delivery waits for it. Only JwtRefreshNeededException and
   * TokenRefreshNeededException defer, and only while not canceled and not retried; null or any
   * other exception returns true.
   */
  private boolean checkAuthentication(Throwable exception) {

    if (exception != null && !canceled && !retried) {
      if (exception instanceof JwtRefreshNeededException) {
        SparApiTaskRunner.refreshTokenHandler.addListener(this);
        // refreshJwt does nothing while a refresh is flagged in progress, so this runner simply
        // joins the listeners already waiting.
        SparApiTaskRunner.refreshTokenHandler.refreshJwt();
      } else if (exception instanceof TokenRefreshNeededException) {
        SparApiTaskRunner.refreshTokenHandler.addListener(this);
        SparApiTaskRunner.refreshTokenHandler.refreshToken((TokenRefreshNeededException) exception);
      } else {
        return true;
      }
      return false;
    }

    return true;
  }

  private void logOutIfNeeded(Throwable throwable) {
    if (throwable instanceof LogOutNeededException) {
      DataManager dataManager = DataManager.getInstance();
      dataManager.signOutUser();
    }
  }

  private void onTokenRefreshFailed() {
    AppLogger.logInfo("SparApiTaskRunner - onTokenRefreshFailed: " + Integer.toHexString(System.identityHashCode(this)));
    if (this.listener != null) {
      // Replays the outcome of the first attempt. After a pre-emptive refresh from execute, the
      // listener gets the exception that triggered the refresh.
      if (this.taskSuccess != null) {
        this.listener.onSuccess(this.taskSuccess);
      } else {
        this.listener.onFailed(this.taskException);
      }
    }
    // Leaving the handler here means a later refresh cannot notify this runner again.
    refreshTokenHandler.removeListener(this);
  }

  private void onTokenRefreshSuccess() {
    AppLogger.logInfo("SparApiTaskRunner - onTokenRefreshSuccess: " + Integer.toHexString(System.identityHashCode(this)));
    // Marked before the request runs again, so a refresh-needed error from the retry is passed to
    // the listener rather than looping.
    this.retried = true;
    SettingsManager.setAccessTokenFetchTimestamp(DataManager.getCurrentServerTimeMillis());
    this.execute();
  }

  @Override
  public void cancel(boolean informListener) {
    // canceled stops checkAuthentication from deferring, and removing the runner from the handler
    // keeps refresh callbacks away from it.
    canceled = true;
    if (taskRunner != null) {
      taskRunner.cancel(informListener);
      taskRunner = null;
    }
    refreshTokenHandler.removeListener(this);
  }

  public void execute() {
    Api api = DataManager.getInstance().getApi();
    // The pre-emptive refresh runs only when the network is available; offline, the request goes
    // through the normal path.
    if (DataManager.getInstance().isUserSignedIn() && DataManager.getInstance().isJwtTokenExpired()
        && NetworkChecker.INSTANCE.isNetworkAvailable(SparApplication.getInstance())) {
      // token expired, skip request and refresh it
      this.taskException = new JwtRefreshNeededException();
      checkAuthentication(this.taskException);
    } else if (DataManager.getInstance().isOldUserSignedIn() && DataManager.getInstance().isAccessTokenExpired()
        && !(this.task instanceof RefreshAccessTokenTask)
        && NetworkChecker.INSTANCE.isNetworkAvailable(SparApplication.getInstance())) {
      // token expired, skip request and refresh it
      this.taskException = new TokenRefreshNeededException();
      checkAuthentication(this.taskException);
    } else {
      // A stale-data listener selects the execute overload that takes it; otherwise the
      // cacheEnabled flag is passed.
      if (this.staleDataListener != null) {
        taskRunner = api.execute(this.task, this, this.staleDataListener);
      } else {
        taskRunner = api.execute(this.task, this, this.cacheEnabled);
      }
    }
  }

  public void executeCacheOnly() {
    // Cache-only runs skip the token checks and keep the returned runner so cancel can reach it.
    taskRunner = DataManager.getInstance().getApi().executeCacheOnly(this.task, this);
  }

  @Override
  public void onFailed(Throwable exception) {
    // When no refresh was started, a LogOutNeededException first signs the user out, then the
    // listener is told and the runner leaves the handler.
    if (checkAuthentication(exception)) {
      logOutIfNeeded(exception);
      if (this.listener != null) {
        this.listener.onFailed(exception);
      }
      refreshTokenHandler.removeListener(this);
    } else {
      // Kept so onTokenRefreshFailed can replay it.
      this.taskException = exception;
    }
  }

  @Override
  public void onSuccess(Result<T> result) {
    // A success result can still carry an exception, which gets the same refresh and sign-out
    // handling as a failure.
    Throwable resultException = result.getException();
    if (checkAuthentication(resultException)) {
      logOutIfNeeded(resultException);
      if (this.listener != null) {
        this.listener.onSuccess(result);
      }
      refreshTokenHandler.removeListener(this);
    } else {
      // Kept so onTokenRefreshFailed can replay it instead of a failure.
      this.taskSuccess = result;
    }
  }

  /**
   * Receives refresh outcomes either as a task listener for OAuth2 access tokens or as a CDC
   * callback for JWTs. Each outcome clears the in-progress flag on DataManager, reports to
   * analytics and notifies every registered runner. CDC callbacks that carry no refresh outcome
   * are left empty.
   */
  static class RefreshTokenHandler implements TaskListener<OAuth2Response>, CdcCallback {

    /**
     * Runners waiting for the current refresh; duplicates are possible because addListener does
     * not check membership.
     */
    private final List<SparApiTaskRunner<?>> listeners = new ArrayList<>();
    private final DataManager dataManager;

    public RefreshTokenHandler(DataManager dataManager) {
      this.dataManager = dataManager;
    }

    public void addListener(SparApiTaskRunner<?> sparApiTaskRunner) {
      this.listeners.add(sparApiTaskRunner);
    }

    @Override
    public void onFailed(Throwable exception) {
      dataManager.tokenRefreshInProgress = false;
      AnalyticsDispatcher.getInstance().onTokenRefreshed(false, exception);
      // Notified runners may remove themselves or others during the loop, so it walks from the end
      // and stops once the index passes the shrunken size. For example, with three runners,
      // notifying index 2 removes it and index 1 is still valid.
      for (int i = this.listeners.size() - 1; i >= 0; i--) {
        if (i < this.listeners.size()) {
          SparApiTaskRunner.notifyTokenRefreshFailed(this.listeners.get(i));
        } else {
          break;
        }
      }
    }

    @Override
    public void onSuccess(Result<OAuth2Response> response) {
      dataManager.tokenRefreshInProgress = false;
      // The new token is stored before runners are notified, so their retries run after the
      // update.
      dataManager.onUserAccessTokenUpdated(response.getData());
      // The fetch time is recorded here as well as in each runner's success handler.
      SettingsManager.setAccessTokenFetchTimestamp(DataManager.getCurrentServerTimeMillis());
      AnalyticsDispatcher.getInstance().onTokenRefreshed(true, null);
      for (int i = this.listeners.size() - 1; i >= 0; i--) {
        if (i < this.listeners.size()) {
          SparApiTaskRunner.notifyTokenRefreshSuccess(this.listeners.get(i));
        } else {
          break;
        }
      }
    }

    @Override
    public void onWaitForEmailVerification() {

    }

    @Override
    public void onGigyaHidden() {

    }

    @Override
    public void onGigyaError(@NonNull Exception exception, @Nullable CdcCallbackType source) {
      dataManager.tokenRefreshInProgress = false;
      AnalyticsDispatcher.getInstance().onTokenRefreshed(false, exception);
      for (int i = this.listeners.size() - 1; i >= 0; i--) {
        if (i < this.listeners.size()) {
          SparApiTaskRunner.notifyTokenRefreshFailed(this.listeners.get(i));
        } else {
          break;
        }
      }
    }

    @Override
    public void onGigyaCanceled() {
    }

    @Override
    public void onJwtSuccess(@androidx.annotation.NonNull String jwtToken) {
      dataManager.tokenRefreshInProgress = false;
      // The JWT path stores the token string but does not record an access token fetch time here.
      dataManager.onUserAccessTokenUpdated(jwtToken);
      AnalyticsDispatcher.getInstance().onTokenRefreshed(true, null);
      for (int i = this.listeners.size() - 1; i >= 0; i--) {
        if (i < this.listeners.size()) {
          SparApiTaskRunner.notifyTokenRefreshSuccess(this.listeners.get(i));
        } else {
          break;
        }
      }
    }

    @Override
    public void onAccountSuccess(@NonNull SparUser user, @Nullable CdcCallbackType source) {
    }

    public void refreshJwt() {
      // Sets the flag before requesting, so runners that arrive during the refresh only register
      // and do not start a second request.
      if (!dataManager.tokenRefreshInProgress) {
        AppLogger.logInfo("SparApiTaskRunner - refresh jwt");
        dataManager.tokenRefreshInProgress = true;
        CdcManager.INSTANCE.requestJwt(this, true, true);
      }
    }

    public void refreshToken(TokenRefreshNeededException exception) {
      // Checks the in-progress flag but does not set it itself; the refresh is started through
      // DataManager with this handler as its listener.
      if (!dataManager.tokenRefreshInProgress) {
        AppLogger.logInfo("SparApiTaskRunner - refresh token");
        dataManager.refreshToken(this);
      }
    }

    public void removeListener(SparApiTaskRunner<?> sparApiTaskRunner) {
      // Removing a runner that is not registered leaves the list unchanged.
      this.listeners.remove(sparApiTaskRunner);
    }
  }
}
