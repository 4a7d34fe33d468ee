/*
 * Draws one-pixel grid lines over a RecyclerView laid out by a GridLayoutManager, taking the span
 * count and span-size lookup from that manager when it is built. For each enabled child it draws a
 * right line unless the child reaches the right content edge, and a bottom line unless a full-span
 * item lies among the following positions.
 */
package app.catalog2;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
	private final int spanCount;
	private final Drawable divider;
	private final int dividerSize;
	private final GridLayoutManager.SpanSizeLookup spanSizeLookup;
	private final Rect tmpBounds = new Rect();

	public GridDividerDecoration(GridLayoutManager layoutManager, Drawable divider)
	{
		spanSizeLookup = layoutManager.getSpanSizeLookup();
		spanCount = layoutManager.getSpanCount();
		this.divider = divider;
		// Fixed at 1, and since bounds are in pixels each line is one pixel thick.
		this.dividerSize = 1;
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		super.onDrawOver(c, parent, state);

		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++)
		{
			final View child = parent.getChildAt(childIndex);
			if (!child.isEnabled())
				continue;

			int currentPosition = parent.getChildAdapterPosition(child);

			parent.getDecoratedBoundsWithMargins(child, tmpBounds);

			// A child whose decorated right edge is left of the content edge is not in the last
			// column; its line sits inside its own right edge.
			if (tmpBounds.right < right)
			{
				divider.setBounds(tmpBounds.right - dividerSize,
				                  tmpBounds.top,
				                  tmpBounds.right,
				                  tmpBounds.bottom);
				divider.draw(c);
			}

			// Estimates how many columns remain to the right, rounded. Example: content right
			// 1000, child from 0 to 500 at position 4: (1000-500)/500 = 1.0, plus 0.5 gives 1, so
			// maxPosition = 1 + 4 + 1 = 6, and positions 4 through 6 are checked, the child itself
			// included.
			final int maxPosition = (int)((double)(right - tmpBounds.right) / (tmpBounds.right - tmpBounds.left) + 0.5) + currentPosition + 1;
			// The bottom divider is drawn only if no full-span item follows up to maxPosition
			while (true)
			{
				if (currentPosition > maxPosition)
				{
					if (tmpBounds.bottom < bottom)
					{
						// A child touching the left or right content edge has its bottom line
						// stretched over the parent's padding on that side, so rows join up to the
						// edges.
						divider.setBounds(tmpBounds.left == left ? tmpBounds.left - parent.getPaddingLeft() : tmpBounds.left,
						                  tmpBounds.bottom - dividerSize,
						                  tmpBounds.right == right ? tmpBounds.right + parent.getPaddingRight() : tmpBounds.right,
						                  tmpBounds.bottom);
						divider.draw(c);
					}
					break;
				}

				if (spanSizeLookup.getSpanSize(currentPosition) == spanCount)
					break;

				currentPosition++;
			}
		}
	}
}
