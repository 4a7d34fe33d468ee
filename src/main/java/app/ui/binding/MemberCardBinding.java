/*
 * Binds the member card layout, a frame layout root with no named children. inflate produces the
 * view and passes it to bind. bind rejects null and casts the root, so a root of another type
 * throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

/**
 * ViewBinding for {@link R.layout#my_spar_card}
 */
public final class MemberCardBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private MemberCardBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static MemberCardBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The view is inflated against parent but never attached by the inflater. Attaching
        // happens below only when attachToParent is true, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.my_spar_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemberCardBinding bind(@NonNull View rootView) {
        // Casting null would pass, so this check is what keeps root from ever holding null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new MemberCardBinding((FrameLayout) rootView
        );
    }
}
