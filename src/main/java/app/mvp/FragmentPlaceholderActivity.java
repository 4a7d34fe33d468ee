package app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

/**
 * Hosts exactly one BaseFragment under a fixed tag, so it can be found again after recreation.
 */
public abstract class FragmentPlaceholderActivity extends ToolbarActivity {

    private BaseFragment fragment;

    @Override
    public void onBackPressed() {
        // try to give the baseFragment the chance to handle back press
        if (!fragment.onBackPressed()) {
            // if fragment didn't handle back press, call super
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // do stuff before content is set
        prepareLayout();

        // set content
        final int layout = hasToolbar() ? R.layout.activity_fragment_placeholder : R.layout.activity_fragment_placeholder_without_toolbar;
        setContentView(layout);

        // handle content
        // savedInstanceState is non-null only when activity was recreated
        if (savedInstanceState == null) {
            // get arguments
            final Bundle args = getFragmentArguments();

            // create fragment
            fragment = createFragment();

            // if arguments were sent, set them as fragment arguments
            if (args != null) {
                fragment.setArguments(args);
            }

            // show fragment
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_placeholder, fragment, "FragmentPlaceHolderActivity.fragmentTag")
                    .commit();
        } else {
            // find fragment
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("FragmentPlaceHolderActivity.fragmentTag");
        }
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    protected abstract BaseFragment createFragment();

    protected Bundle getFragmentArguments() {
        final Bundle intentExtras = getIntent().getExtras();
        // Arguments travel as a nested bundle. This returns null when there are no extras or the
        // key is absent.
        return intentExtras != null ? intentExtras.getBundle("FragmentPlaceHolderActivity.arguments") : null;
    }

    protected boolean hasToolbar() {
        return true;
    }

    public void prepareLayout() {
        // empty
    }
}
