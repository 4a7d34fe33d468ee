/*
 * Binds an inflated row holding an icon, a question and a linkable answer, and exposes each as a
 * final field. bind looks the three children up in a fixed order: icon, then answer, then
 * question. It stops at the first one absent, so the exception names only that first gap. The root
 * is cast to a linear layout last, after all lookups succeed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparTextView;

public final class FaqItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final SparLinkTextView answerText;
    @NonNull
    public final SparTextView questionText;

    private FaqItemBinding(@NonNull LinearLayout rootView,
                           @NonNull ImageView icon,
                           @NonNull SparLinkTextView answerText,
                           @NonNull SparTextView questionText) {
        this.root = rootView;
        this.icon = icon;
        this.answerText = answerText;
        this.questionText = questionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FaqItemBinding bind(@NonNull View rootView) {
        // id is reused for each lookup so the failure path can report whichever id was just tried.
        int id;
        
        id = R.id.iv_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_answer;
        SparLinkTextView answerText = ViewBindings.findChildViewById(rootView, id);
        if (answerText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_question;
        SparTextView questionText = ViewBindings.findChildViewById(rootView, id);
        if (questionText == null) {
            throw missingId(rootView, id);
        }

        // Arguments follow the constructor's parameter order. The root itself is not looked up by
        // id, only cast.
        return new FaqItemBinding((LinearLayout) rootView, icon, answerText, questionText
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Builds the exception without throwing it. The caller throws, so each check in bind
        // visibly ends control flow.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
