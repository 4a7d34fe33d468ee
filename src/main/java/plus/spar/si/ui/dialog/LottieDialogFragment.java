/*
 * Shows a Lottie animation in a dialog that closes itself when the animation ends. It replaces the
 * base frame with its own layout and reads the animation file path from its arguments in onCreate.
 * In onViewCreated it loads that file, registers an end listener that starts the close animation,
 * and plays the animation after a 200 ms delay. Without a path nothing plays, and the dialog stays
 * open until the user closes it.
 */
package plus.spar.si.ui.dialog;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;

import app.core.AnimatorListener;

import hu.spar.mobile.R;

public class LottieDialogFragment extends BaseDialogFragment {

    private String animationFilePath;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.dialog_container)
    LinearLayout container;

    /**
     * Never called, because the three-argument override below does not ask for a body.
     */
    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup parent) {
        return null;
    }

    /**
     * This layout takes the place of fragment_base_dialog, so it must contain dialog_container and
     * dialog_root_layout itself, since the base binding requires them.
     */
    @Override
    protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup parent, @Nullable
            Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_lottie_dialog, parent, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationFilePath = getArguments()
                .getString("LottieMessageDialog.animationFilePath");
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the fragment goes away, so a running animation cannot start
        // a close afterwards. animationView is null here if the binding has already been cleared.
        if (animationView != null) {
            animationView.removeAllAnimatorListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHeaderVisible(false);
        if (!TextUtils.isEmpty(animationFilePath)) {
            animationView.setAnimation(animationFilePath);

            // Both end callbacks lead to the same handler, which removes itself first so the close
            // starts only once.
            animationView.addAnimatorListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animationView != null) {
                        animationView.removeAnimatorListener(this);
                    }
                    onCloseClicked();
                }
            });

            // animationView is checked again because the view may be unbound before the delayed
            // play runs.
            view.postDelayed(() -> {
                if (animationView != null) {
                    animationView.playAnimation();
                }
            }, 200);
        }
    }
}
