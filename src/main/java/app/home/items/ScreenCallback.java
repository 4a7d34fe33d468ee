package app.home.items;

import app.mvp.LoadingView;

/**
 * Loading view that also controls the terms link, the participated state and the participate
 * button.
 */
public interface ScreenCallback extends LoadingView {

    void setTermsVisible(boolean visible);

    void showParticipated(String message);

    void setParticipateButtonState(boolean enabled, boolean visible);
}
