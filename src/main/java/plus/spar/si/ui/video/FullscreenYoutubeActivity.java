/*
 * Hosts a FullscreenYoutubeFragment in a placeholder activity that has no toolbar and reports
 * itself as a secure screen.
 */
package plus.spar.si.ui.video;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class FullscreenYoutubeActivity extends FragmentPlaceholderActivity {

    @Override
    protected boolean isSecureScreen() {
        return true;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    protected BaseFragment createFragment() {
        return new FullscreenYoutubeFragment();
    }
}
