/*
 * Base for placeholder activities that show no toolbar.
 */
package dialog;

import app.mvp.FragmentPlaceholderActivity;

public abstract class NoOpFlagBase extends FragmentPlaceholderActivity {

    @Override
    public boolean hasToolbar() {
        return false;
    }

}
