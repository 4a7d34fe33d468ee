/*
 * Activity whose only job is to supply a new FullscreenImageFragment as the content placed by its
 * base class.
 */
package plus.spar.si.ui.catalog;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

/**
 * Hosts FullscreenImageFragment.
 */
public class FullscreenImageActivity extends FragmentPlaceholderActivity {

    @Override
    protected BaseFragment createFragment() {
        return new FullscreenImageFragment();
    }
}
