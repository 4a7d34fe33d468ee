/*
 * Draws a divider strip under each tagged child of a RecyclerView, spanning the list's full width.
 * getItemOffsets reserves the drawable's intrinsic height below tagged items, and onDraw paints
 * the drawable into that gap. The drawing follows each child's vertical translation, so the
 * divider moves along with items that are being animated.
 */
package app.info.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hu.spar.mobile.R;

/**
 * Decoration for vertical dividers.
 * Items that should be decorated must have 'spar_vertical_divider_tag' tag set to 'true' value,
 * e.g. {@code itemView.setTag(R.id.spar_vertical_divider_tag, true)}. Items without the tag
 * get no divider.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Tags are compared with ==, so a match depends on identity. setTag(id, true) autoboxes to the
     * cached Boolean.TRUE and matches, but a separately constructed Boolean would not.
     */
    public static final Object DIVIDER_TAG = true;

    private final Rect bounds = new Rect();

    private Drawable divider;

    public DividerDecoration(Context context, @DrawableRes int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (view.getTag(R.id.spar_vertical_divider_tag) == DIVIDER_TAG) {
            // Space is reserved only below the item, never on its other sides.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }

        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int left = 0;
        final int right = parent.getWidth();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child.getTag(R.id.spar_vertical_divider_tag) == DIVIDER_TAG) {
                parent.getDecoratedBoundsWithMargins(child, bounds);
                // The bottom edge follows the child's translation. For example, with bounds.bottom
                // 300, translationY 12.4 and a 2-pixel drawable, the divider covers 310..312.
                final int bottom = bounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
        c.restore();
    }

}
