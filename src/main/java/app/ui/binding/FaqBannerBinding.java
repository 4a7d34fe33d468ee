/*
 * Wraps an already inflated card view and keeps direct references to its button and description
 * text, so callers reach those views without repeated id lookups. bind is the only way to build an
 * instance. It resolves each child by id, stops with a NullPointerException naming the first
 * missing id, and casts the root to a card view only after that.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class FaqBannerBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final SparButton bannerButton;
    @NonNull
    public final SparTextView descriptionText;

    private FaqBannerBinding(@NonNull MaterialCardView rootView,
                             @NonNull SparButton bannerButton,
                             @NonNull SparTextView descriptionText) {
        this.root = rootView;
        this.bannerButton = bannerButton;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static FaqBannerBinding bind(@NonNull View rootView) {
        int id;
        
        id = R.id.btn_faq_banner;
        // Searches below rootView for the id. A null result means the layout lacks this child, and
        // binding ends here.
        SparButton bannerButton = ViewBindings.findChildViewById(rootView, id);
        if (bannerButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_description;
        SparTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            throw missingId(rootView, id);
        }

        // The root cast runs only after every child was found, so a root of the wrong type
        // surfaces as a ClassCastException and not as a missing-id error.
        return new FaqBannerBinding((MaterialCardView) rootView, bannerButton, descriptionText
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName turns the numeric id into its readable name, for example
        // <package>:id/btn_faq_banner.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
