/*
 * Lays out children left to right and wraps to a new row when the next child would pass the
 * available width, with optional spacing and per-row centring. onMeasure does all the placement
 * work: it measures each visible child and stores its row and position in its FlowLayoutParams. It
 * also records each row's start offset and height in two sparse arrays. onLayout only reads these
 * values back, so it depends on an earlier measure. The layout always takes the full width of its
 * spec and is as tall as its rows.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import hu.spar.mobile.R;

public class FlowLayout extends ViewGroup
{
	//region Fields
	private final int horizontalSpacing;
	private final int verticalSpacing;
	private final boolean centerHorizontally;
	private final boolean centerVertically;

	private SparseIntArray lineOffsets = new SparseIntArray();
	private SparseIntArray lineHeights = new SparseIntArray();
	//endregion

	//region Constructor
	public FlowLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

		try
		{
			// Attributes are read by raw index into the styleable array, so these indices must
			// match its declared order.
			horizontalSpacing = attributes.getDimensionPixelSize(2, 0);
			verticalSpacing = attributes.getDimensionPixelSize(5, 0);
			centerHorizontally = attributes.getBoolean(0, false);
			centerVertically = attributes.getBoolean(1, false);
		}
		finally
		{
			attributes.recycle();
		}
	}
	//endregion


	//region Methods

	//region LayoutParams

	@Override
	protected FlowLayoutParams generateDefaultLayoutParams()
	{
		return new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT);
	}

	@Override
	public FlowLayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new FlowLayoutParams(getContext(), attrs);
	}

	@Override
	protected FlowLayoutParams generateLayoutParams(LayoutParams p)
	{
		return new FlowLayoutParams(p.width, p.height);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p)
	{
		// Children with other params are converted through generateLayoutParams(LayoutParams),
		// which keeps only width and height.
		return p instanceof FlowLayoutParams;
	}

	//endregion

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childCount = getChildCount();
		for(int index = 0; index < childCount; index++)
		{
			View child = getChildAt(index);
			if (child.getVisibility() != View.GONE)
			{
				FlowLayoutParams flowLayoutParams = (FlowLayoutParams) child.getLayoutParams();

				// Start of this child's row as found during measure; it is 0 unless horizontal
				// centring is on.
				int lineStartX = lineOffsets.get(flowLayoutParams.line);

				int offsetY = 0;
				if(centerVertically)
				{
					// Centres the child within its row's height; for example, a row 60 tall with a
					// child 40 tall puts the child 10 down.
					offsetY = (lineHeights.get(flowLayoutParams.line) - child.getMeasuredHeight()) / 2;
				}

				child.layout(
						lineStartX + flowLayoutParams.offsetX,
						flowLayoutParams.offsetY + offsetY,
						lineStartX + flowLayoutParams.offsetX + child.getMeasuredWidth(),
						flowLayoutParams.offsetY + offsetY + child.getMeasuredHeight());
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		ViewGroup.LayoutParams layoutParams;

		int rowWidth = 0;
		int rowHeight = 0;
		int offsetX = 0;
		int offsetY = 0;
		int line = 0;
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		lineOffsets.clear();

		int childCount = getChildCount();
		for(int index = 0; index < childCount; index++)
		{
			View child = getChildAt(index);

			if(child.getVisibility() == GONE)
			{
				continue;
			}

			// Measure this child
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			// Does the child fit on the row?
			int peekRowWidth = rowWidth + child.getMeasuredWidth();
			// A child wider than the parent still moves to a new row, even as the first child,
			// which leaves row 0 empty above it.
			if(peekRowWidth > parentWidth)
			{
				// The child does not fit on the row. Switch to a new row.

				lineOffsets.put(line, centerHorizontally ? (parentWidth - (rowWidth - horizontalSpacing)) / 2 : 0);
				line++;
				// rowHeight still holds the finished row's height here, so the new row starts
				// below it plus the spacing.
				offsetY += rowHeight + verticalSpacing;

				layoutParams = child.getLayoutParams();
				((FlowLayoutParams) layoutParams).offsetX = 0;
				((FlowLayoutParams) layoutParams).offsetY = offsetY + 0;
				((FlowLayoutParams) layoutParams).line = line;
				offsetX = child.getMeasuredWidth() + horizontalSpacing;
				rowWidth = offsetX;
				// Reset so the new row's height comes only from its own children, starting with
				// this one just below.
				rowHeight = 0;
			}
			else
			{
				// The child fits the row. Just add a constraint

				layoutParams = child.getLayoutParams();
				((FlowLayoutParams) layoutParams).offsetX = offsetX;
				((FlowLayoutParams) layoutParams).offsetY = offsetY + 0;
				((FlowLayoutParams) layoutParams).line = line;
				offsetX += child.getMeasuredWidth() + horizontalSpacing;
				rowWidth += child.getMeasuredWidth() + horizontalSpacing;
			}

			// At least make the row as high as this child
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			lineHeights.put(line, rowHeight);
		}

		// The height is the offset Y of the last + the rowHeight
		int height = offsetY + rowHeight;
		// Now we set the width: use the whole space
		int width = parentWidth;

		// The last row never triggers a wrap, so its offset is set here; offsetX always equals
		// rowWidth at this point.
		lineOffsets.put(line, centerHorizontally ? (parentWidth - (offsetX - horizontalSpacing)) / 2 : 0);
		lineHeights.put(line, rowHeight);

		setMeasuredDimension(width, height);
	}

	//endregion


	//region Types
	public static class FlowLayoutParams extends ViewGroup.LayoutParams
	{
		//region Constructor
		public FlowLayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public FlowLayoutParams(int width, int height)
		{
			super(width, height);
		}
		//endregion

		//region Fields
		int offsetX;
		/**
		 * Set by onMeasure and read by onLayout: offsetY is the row's top, and offsetX is the
		 * position within the row before centring.
		 */
		int offsetY;
		int line;
		//endregion
	}
	//endregion
}
