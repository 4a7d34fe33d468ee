package app.mvp;

/**
 * In MVP implementation: This class is the view
 *
 * @param <T> Type of data that the view shows
 */
public interface DataView<T> extends LoadingView {

    /**
     * Show data in this view
     *
     * @param data Data to show
     */
    void showData(T data);
}
