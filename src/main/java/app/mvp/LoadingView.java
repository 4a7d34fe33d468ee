package app.mvp;

/**
 * In MVP implementation: This class is the view. It shows loading indicator and error views
 */
public interface LoadingView {

    /**
     * Hide loading view
     */
    void hideLoading();

    /**
     * Show loading view
     */
    void showLoading();

    /**
     * Stop refresh spinner
     */
    void stopRefreshing();

    /**
     * Show toast with error message
     *
     * @param throwable Throwable to show toast for
     */
    void showErrorToast(final Throwable throwable);

    /**
     * Show an error view
     *
     * @param throwable Throwable to show error for
     * @param showRetry Whether a "retry" button should be shown in the view
     */
    void showError(final Throwable throwable, boolean showRetry);

    /**
     * Has no retry flag. ServerDataPresenter calls it for load errors and empty responses.
     */
    void showErrorView(final Throwable throwable);

    /**
     * Network failures have their own entry point, separate from other errors.
     */
    void showNetworkError(final Throwable throwable);
}
