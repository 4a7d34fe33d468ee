/*
 * Binds a layout whose root is itself a text view, so root and text refer to the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

public final class LabelBinding implements ViewBinding {

    @NonNull
    private final SparTextView root;

    @NonNull
    public final SparTextView text;

    private LabelBinding(@NonNull SparTextView rootView,
                         @NonNull SparTextView text) {
        this.root = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public SparTextView getRoot() {
        return root;
    }

    @NonNull
    public static LabelBinding bind(@NonNull View rootView) {
        // A cast of null would pass silently, so a null root is rejected here with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup happens: the text view is the root, cast here and again for the root
        // field.
        SparTextView text = (SparTextView) rootView;

        return new LabelBinding((SparTextView) rootView, text
        );
    }
}
