package app.mvp;

/**
 * In MVP implementation: This class is the view. It shows loading indicator and error views
 */
public interface GenericLoadingView<T> extends LoadingView {


}
