/*
 * Shows a web view fragment built from the intent's unique id, title and URL extras, with an up
 * button and a close icon. The fragment supplies the toolbar menu through its menu resource id and
 * gets the first chance to handle selected items, and the menu is passed through TypefaceApplier
 * whether or not the fragment added items.
 */
package plus.spar.si.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.FragmentPlaceholderActivity;

import typeface.TypefaceApplier;

import plus.spar.si.ui.BaseFragment;

/**
 * Jednoduchý prehliadač webu.
 */
public class SparWebViewActivity extends FragmentPlaceholderActivity {

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        BaseFragment fragment = getFragment();
        if (fragment != null) {
            int menuResId = fragment.getMenuResId();
            // A menu resource id of 0 or below means the fragment has no menu, so nothing is
            // inflated.
            if (menuResId > 0) {
                getToolbar().inflateMenu(menuResId);
                fragment.onCreateMenuItems(menu);
            }
        }

        TypefaceApplier.applyToMenu(menu, this, 4);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getFragment();
        // Items the fragment does not handle, such as the up button, go to the activity's default
        // handling.
        return (fragment != null && fragment.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setCloseIcon(true);
    }

    @Override
    protected BaseFragment createFragment() {
        Intent args = getIntent();
        // A missing unique id extra becomes -1, and the fragment uses that id as its web view
        // cache key.
        return SparWebViewFragment.newInstance(
                args.getIntExtra(SparWebViewFragment.ARG_UNIQUE_ID, -1),
                args.getStringExtra(SparWebViewFragment.ARG_TITLE),
                args.getStringExtra(SparWebViewFragment.ARG_URL));
    }
}
