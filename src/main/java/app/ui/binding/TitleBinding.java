/*
 * Binds a constraint layout header whose one required child is the title text. The root is exposed
 * twice, as root and as container, and both point at the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class TitleBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final SparTextView titleText;

    private TitleBinding(@NonNull ConstraintLayout rootView,
                         @NonNull ConstraintLayout container,
                         @NonNull SparTextView titleText) {
        this.root = rootView;
        this.container = container;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        // This cast runs before the title lookup, so a root of the wrong type fails first, with
        // ClassCastException.
        ConstraintLayout container = (ConstraintLayout) rootView;

        int id = R.id.tv_title;
        SparTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missingId(rootView, id);
        }

        // container and the cast root are the same view; the second cast repeats the first.
        return new TitleBinding((ConstraintLayout) rootView, container, titleText
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
