/*
 * Binds the gift card layout, whose root is a frame layout with no child views exposed. inflate
 * creates the view tree, attaches it if asked, and hands it to bind, which only checks for null
 * and casts the root.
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
 * ViewBinding for {@link R.layout#my_spar_gift_card}
 */
public final class GiftCardBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    private GiftCardBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static GiftCardBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from parent while
        // this method keeps control of attaching. With attachToParent true, parent must be
        // non-null because addView is called on it.
        View root = inflater.inflate(R.layout.my_spar_gift_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GiftCardBinding bind(@NonNull View rootView) {
        // Casting null would succeed and store a null root, so null is rejected here with the
        // message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new GiftCardBinding((FrameLayout) rootView
        );
    }
}
