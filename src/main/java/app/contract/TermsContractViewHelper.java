/*
 * Binds a terms-contract response to title, description and content views, and plays an animation
 * at most once per screen. The played flag is restored from and saved into a Bundle under the same
 * key, so the animation is not replayed after the screen is recreated, as long as callers call
 * saveState.
 */
package app.contract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import app.core.ViewUtils;

import plus.spar.si.api.contract.GeneralTermsContractResponse;

public class TermsContractViewHelper {
    private boolean animated;

    public TermsContractViewHelper(@Nullable Bundle savedInstanceState) {
        this.animated = savedInstanceState != null ?
            savedInstanceState.getBoolean("GeneralTermsContractCommon.animated", false) :
            false;
    }

    private void playAnimationOnce(LottieAnimationView image) {
        if (image != null) {
            image.playAnimation();
            animated = true;
        }
    }

    private void setTextOrHide(TextView textView, String value) {
        // Empty or null text sets the view to gone, so a missing value leaves no blank space.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(value), textView);
        textView.setText(value);
    }

    public void saveState(Bundle bundle) {
        bundle.putBoolean("GeneralTermsContractCommon.animated", animated);
    }

    public void playAnimationDelayed(View view, LottieAnimationView image) {
        if (!animated) {
            // The delay is 200 ms, and the flag is set only when the posted action runs with a
            // non-null image.
            view.postDelayed(() -> playAnimationOnce(image), 200);
        }
    }

    public void bindContract(
        GeneralTermsContractResponse contract,
        TextView title,
        TextView description,
        TextView contractContent
    ) {
        setTextOrHide(title, contract.getTitle());
        // The description view is optional, but title and contractContent must be non-null.
        if (description != null) {
            setTextOrHide(description, contract.getDescription());
        }
        contractContent.setText(ViewUtils.toSpanned(contract.getContent()));
    }

}
