/*
 * Adds fixed vertical spacing around each recycler row and draws a full-width divider at the
 * bottom of each row's spacing. Every row gets spacingTop above and spacingBottom below, except
 * the first, which gets no top gap. The divider is drawn under the rows, between the parent's left
 * and right padding, using its intrinsic height.
 */
package app.catalog2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int spacingTop;
    private int spacingBottom;

    public SpacingDividerDecoration(int spacingTop, int spacingBottom, Drawable divider) {
        this.spacingTop = spacingTop;
        this.spacingBottom = spacingBottom;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacingTop;
        outRect.bottom = spacingBottom;

        int position = parent.getChildAdapterPosition(view);
        // Position 0 is the adapter's first item, so the list starts flush with no top gap.
        if (position == 0)
            outRect.top = 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider ends exactly at the bottom of the row's spacing. For example, child
            // bottom 300, margin 0, spacingBottom 16 and divider height 2 give bounds 314 to 316.
            int top = child.getBottom() + params.bottomMargin + spacingBottom - divider.getIntrinsicHeight();
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
