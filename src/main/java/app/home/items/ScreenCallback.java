package app.home.items;

import app.mvp.LoadingView;

/**
 * Loading view that also controls the back button, the title and the toolbar state.
 */
public interface ScreenCallback extends LoadingView {

    void setBackVisible(boolean visible);

    void setTitle(String title);

    void setToolbarState(boolean visible, boolean disableAnimation);
}
