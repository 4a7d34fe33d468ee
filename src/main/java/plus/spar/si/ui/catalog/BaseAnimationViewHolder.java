package plus.spar.si.ui.catalog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.info.items.AdapterRecycledPool;

/**
 * Holder of a row that can play a short highlight on its item view. The listener hears when the
 * highlight has ended, so the row does not replay it on the next bind.
 */
public abstract class BaseAnimationViewHolder extends RecyclerView.ViewHolder implements AdapterRecycledPool.Recyclable {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    private static final float HIGHLIGHT_SCALE = 1.05f;
    private static final long HIGHLIGHT_DURATION_MS = 200;

    private AnimationEndListener animationEndListener;

    public BaseAnimationViewHolder(View itemView) {
        super(itemView);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * Scales the item view up and back, then tells the listener.
     */
    public void startAnimation() {
        itemView.animate().cancel();
        itemView.animate().scaleX(HIGHLIGHT_SCALE).scaleY(HIGHLIGHT_SCALE).setDuration(HIGHLIGHT_DURATION_MS)
                .withEndAction(() -> itemView.animate().scaleX(1f).scaleY(1f).setDuration(HIGHLIGHT_DURATION_MS)
                        .withEndAction(this::notifyAnimationEnd));
    }

    /**
     * Stops a running highlight and forgets the listener.
     */
    public void clearListeners() {
        animationEndListener = null;
        itemView.animate().cancel();
        itemView.setScaleX(1f);
        itemView.setScaleY(1f);
    }

    @Override
    public void onRecycled() {
        clearListeners();
    }

    private void notifyAnimationEnd() {
        if (animationEndListener != null) {
            animationEndListener.onAnimationEnd();
        }
    }
}
