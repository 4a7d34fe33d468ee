/*
 * Binds a constraint layout root with a single required child of id space. That child is exposed
 * as a plain View, so any view type under that id is accepted.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

public final class SpaceBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View spaceView;

    private SpaceBinding(@NonNull ConstraintLayout rootView,
                         @NonNull View spaceView) {
        this.root = rootView;
        this.spaceView = spaceView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SpaceBinding bind(@NonNull View rootView) {
        // Only one lookup happens here, so id is not reused across steps.
        int id = R.id.space;
        View spaceView = ViewBindings.findChildViewById(rootView, id);
        if (spaceView == null) {
            throw missingId(rootView, id);
        }

        // A root that is not a constraint layout throws ClassCastException here, after the child
        // check.
        return new SpaceBinding((ConstraintLayout) rootView, spaceView
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName gives a readable name such as <package>:id/space; an id unknown to the
        // resources would throw instead.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
