/*
 * Frames a subclass's content inside a shared dialog layout and animates it in and out of its host
 * activity. The three-argument createContentView inflates the frame, then asks the subclass's
 * two-argument createContentView for the body and places it in the placeholder. onViewCreated
 * starts the open animations on the backdrop and on the dialog body. The back key, the close icon
 * and a tap on the backdrop all lead to startCloseAnimation, which finishes the host activity once
 * the backdrop animation ends. Subclasses can swap any of the four animation resources by
 * overriding their getters.
 */
package plus.spar.si.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public abstract class BaseDialogFragment extends BaseFragment {

    @BindView(R.id.dialog_container)
    View dialogContainer;

    @BindView(R.id.dialog_root_layout)
    View dialogRootLayout;

    @BindView(R.id.dialog_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.dialog_header)
    @Nullable
    View dialogHeader;

    /**
     * Builds the dialog body. Parent is the placeholder the result is later added to, so it serves
     * for layout params only, and the returned view must not already have a parent or addView
     * throws.
     */
    protected abstract View createContentView(LayoutInflater layoutInflater, ViewGroup parent);

    /**
     * Plays both close animations together. Only the backdrop animation has a listener, so the
     * backdrop's duration, not the body's, decides when the activity finishes.
     */
    protected void startCloseAnimation() {
        Animation closeAnimationBackground =
                AnimationUtils.loadAnimation(getContext(), getCloseBackgroundAnimRes());
        closeAnimationBackground.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Activity activity = getActivity();
                // Clearing the pending transition right after finish stops the window's exit
                // transition from playing on top of the view animation that just ended.
                getActivity().finish();
                activity.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        Animation closeAnimation =
                AnimationUtils.loadAnimation(getContext(), getCloseAnimRes());
        dialogRootLayout.startAnimation(closeAnimation);
        dialogContainer.startAnimation(closeAnimationBackground);
    }

    @AnimRes
    protected int getCloseBackgroundAnimRes() {
        return R.anim.dialog_close_background;
    }

    @AnimRes
    protected int getOpenBackgroundAnimRes() {
        return R.anim.dialog_open_background;
    }

    @AnimRes
    protected int getCloseAnimRes() {
        return R.anim.dialog_close;
    }

    @AnimRes
    protected int getOpenAnimRes() {
        return R.anim.dialog_open;
    }

    /**
     * Both this setter and setTitle do nothing in layouts that lack the optional header or title
     * view.
     */
    public void setHeaderVisible(boolean headerVisible) {
        if (dialogHeader != null) {
            dialogHeader.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * The frame is inflated with attachToRoot false because the caller attaches the returned view.
     * The body is added to dialog_content_placeholder by hand.
     */
    @Override
    protected View createContentView(LayoutInflater layoutInflater, @Nullable ViewGroup parent, @Nullable
            Bundle savedInstanceState) {
        final View view =
                layoutInflater.inflate(R.layout.fragment_base_dialog, parent, false);
        final ViewGroup contentLayout = view.findViewById(R.id.dialog_content_placeholder);
        View content = createContentView(layoutInflater, contentLayout);
        contentLayout.addView(content);

        return view;
    }

    /**
     * Starts the close animation instead of closing at once; the activity is finished later from
     * the animation listener.
     */
    @Override
    public boolean onBackPressed() {
        startCloseAnimation();

        return true;
    }

    /**
     * The empty handler still makes the body consume taps, so they do not pass on to views beneath
     * it such as dialog_container, whose click closes the dialog.
     */
    @OnClick(R.id.dialog_root_layout)
    void onDialogRootLayoutClicked() {
    }

    @OnClick({R.id.img_close, R.id.dialog_container})
    @Optional
    void onCloseClicked() {
        startCloseAnimation();
    }

    /**
     * The open animations start on every view creation, so a recreated view animates in again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();
        dialogContainer
                .startAnimation(AnimationUtils.loadAnimation(context, getOpenBackgroundAnimRes()));
        dialogRootLayout.startAnimation(
                AnimationUtils.loadAnimation(context, getOpenAnimRes()));
    }
}
