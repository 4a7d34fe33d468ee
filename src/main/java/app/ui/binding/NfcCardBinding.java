/*
 * Binds a card layout holding a logo, two NFC image variants, a QR code container, a user info
 * block with name and number, a points row with its text, a balance label and a connect-card
 * prompt. inflate builds the tree from the layout, adds it to a parent if asked, and delegates to
 * bind. bind resolves eleven children by id in a fixed sequence, stops at the first missing one,
 * and only then casts the frame layout root. Every field is final and set once in the private
 * constructor, so a binding stays tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

/**
 * ViewBinding for {@link R.layout#my_spar_nfc_card}
 */
public final class NfcCardBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView logoImage;
    /**
     * nfcImageBlack and nfcImageWhite are separate views and both are required. The binding holds
     * both and decides nothing about which one is shown.
     */
    @NonNull
    public final ImageView nfcImageBlack;
    @NonNull
    public final ImageView nfcImageWhite;
    @NonNull
    public final FrameLayout qrCodeContainer;
    /**
     * sscPoints is the layout and sscPointsText is the text view; both must exist for bind to
     * succeed.
     */
    @NonNull
    public final LinearLayout sscPoints;
    @NonNull
    public final SparTextView balanceLabel;
    @NonNull
    public final SparTextView connectCardText;
    @NonNull
    public final SparTextView nameText;
    @NonNull
    public final SparTextView sscNumber;
    @NonNull
    public final SparTextView sscPointsText;
    @NonNull
    public final LinearLayout userInfo;

    /**
     * Many parameters share types: three image views, two linear layouts and five text views.
     * Argument order in bind is the only thing tying each view to its field, and a reorder still
     * compiles.
     */
    private NfcCardBinding(@NonNull FrameLayout rootView,
                           @NonNull ImageView logoImage,
                           @NonNull ImageView nfcImageBlack,
                           @NonNull ImageView nfcImageWhite,
                           @NonNull FrameLayout qrCodeContainer,
                           @NonNull LinearLayout sscPoints,
                           @NonNull SparTextView balanceLabel,
                           @NonNull SparTextView connectCardText,
                           @NonNull SparTextView nameText,
                           @NonNull SparTextView sscNumber,
                           @NonNull SparTextView sscPointsText,
                           @NonNull LinearLayout userInfo) {
        this.root = rootView;
        this.logoImage = logoImage;
        this.nfcImageBlack = nfcImageBlack;
        this.nfcImageWhite = nfcImageWhite;
        this.qrCodeContainer = qrCodeContainer;
        this.sscPoints = sscPoints;
        this.balanceLabel = balanceLabel;
        this.connectCardText = connectCardText;
        this.nameText = nameText;
        this.sscNumber = sscNumber;
        this.sscPointsText = sscPointsText;
        this.userInfo = userInfo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static NfcCardBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // parent is used for layout params only. Attaching is a separate step gated by
        // attachToParent, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.my_spar_nfc_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NfcCardBinding bind(@NonNull View rootView) {
        int id;
        
        id = R.id.iv_logo;
        // Each lookup searches below rootView. A null result means the layout lacks the id, and
        // binding stops through missingId.
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw missingId(rootView, id);
        }

        id = R.id.nfc_image_black;
        ImageView nfcImageBlack = ViewBindings.findChildViewById(rootView, id);
        if (nfcImageBlack == null) {
            throw missingId(rootView, id);
        }

        id = R.id.nfc_image_white;
        ImageView nfcImageWhite = ViewBindings.findChildViewById(rootView, id);
        if (nfcImageWhite == null) {
            throw missingId(rootView, id);
        }

        id = R.id.qr_code_container;
        FrameLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
        if (qrCodeContainer == null) {
            throw missingId(rootView, id);
        }

        id = R.id.ssc_points;
        LinearLayout sscPoints = ViewBindings.findChildViewById(rootView, id);
        if (sscPoints == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_balance_label;
        SparTextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
        if (balanceLabel == null) {
            throw missingId(rootView, id);
        }

        // connectCardText comes from id tv_ssc_connect_card and nameText from tv_ssc_name; the
        // field names drop part of the id.
        id = R.id.tv_ssc_connect_card;
        SparTextView connectCardText = ViewBindings.findChildViewById(rootView, id);
        if (connectCardText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_ssc_name;
        SparTextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_ssc_number;
        SparTextView sscNumber = ViewBindings.findChildViewById(rootView, id);
        if (sscNumber == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_ssc_points;
        SparTextView sscPointsText = ViewBindings.findChildViewById(rootView, id);
        if (sscPointsText == null) {
            throw missingId(rootView, id);
        }

        // This is the last lookup. Reaching the constructor below means all eleven views were
        // found.
        id = R.id.user_info;
        LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
        if (userInfo == null) {
            throw missingId(rootView, id);
        }

        // The root cast waits until here, so a wrong root type is reported only when every child
        // exists.
        return new NfcCardBinding((FrameLayout) rootView, logoImage, nfcImageBlack, nfcImageWhite,
                qrCodeContainer, sscPoints, balanceLabel, connectCardText, nameText, sscNumber,
                sscPointsText, userInfo
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // For example, an absent logo gives the message: Missing required view with ID:
        // <package>:id/iv_logo.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
