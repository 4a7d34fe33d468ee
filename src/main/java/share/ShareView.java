package share;

import androidx.fragment.app.Fragment;

/**
 * A share screen: its title can be set and it hands out its fragment.
 */
public interface ShareView {
    void setTitle(String title);

    Fragment asFragment();
}
