package plus.spar.si.ui.myfavourites;

import app.mvp.LoadingView;

/**
 * View of the favourites activation dialog.
 */
interface ActivateView extends LoadingView {

    void showSuccess();

    void close();
}
