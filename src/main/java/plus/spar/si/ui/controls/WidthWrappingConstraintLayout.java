package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import hu.spar.mobile.R;

/**
 * ConstraintLayout extension that sizes its width to the widest visible child.
 * <p>
 * A child can opt-out of this measurement by setting the boolean layout attribute
 * read into {@link WidthWrappingLayoutParams#getWrapWidth()}.
 */
public class WidthWrappingConstraintLayout extends ConstraintLayout {
	public WidthWrappingConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public WidthWrappingLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new WidthWrappingLayoutParams(getContext(), attrs);
	}

	@Override
	protected WidthWrappingLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new WidthWrappingLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// onMeasure casts every child's params without checking. Returning false here makes the
		// framework convert foreign params through generateLayoutParams.
		return p instanceof WidthWrappingLayoutParams;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Stays 0 when every child is gone or opted out. The incoming width spec is then passed on
		// unchanged.
		int widthMaxValue = 0;

		//Find the width manually for views that did not opt out.
		int childCount = getChildCount();

		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);

			if (child.getVisibility() == GONE) {
				//No need to measure, which will result in 0.
				continue;
			}

			WidthWrappingLayoutParams layoutParams = (WidthWrappingLayoutParams) child.getLayoutParams();
			boolean wrapWidth = layoutParams.getWrapWidth();

			// A true wrapWidth excludes the child from the width computation.
			if (wrapWidth) {
				//Opted out, not interested.
				continue;
			}

			// This pass only learns each child's natural width against the parent's width spec,
			// with unbounded height. The real layout measure happens in super.onMeasure.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int childMeasuredWidth = child.getMeasuredWidth();

			// Children 120, 300 and 80 px wide make the layout exactly 300 px wide.
			if (childMeasuredWidth > widthMaxValue) {
				widthMaxValue = childMeasuredWidth;
			}
		}

		//Use the widest measured child as exact width, or the original width spec if none was measured.
		super.onMeasure(widthMaxValue != 0 ? MeasureSpec.makeMeasureSpec(widthMaxValue, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected ConstraintLayout.LayoutParams generateDefaultLayoutParams() {
		// Default params are also this type, so children added without params still pass the cast
		// in onMeasure.
		return new WidthWrappingLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static class WidthWrappingLayoutParams extends ConstraintLayout.LayoutParams {
		private boolean wrapWidth = false;

		public WidthWrappingLayoutParams(Context context, AttributeSet attributeSet) {
			super(context, attributeSet);

			readAttributes(context, attributeSet);
		}

		private void readAttributes(Context context, AttributeSet attributeSet) {
			TypedArray styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.WidthWrappingConstraintLayout_Layout);

			try {
				// Index 0 is the first attribute of the styleable. When it is absent the child
				// takes part in the width measurement.
				wrapWidth = styledAttributes.getBoolean(0, false);
			} finally {
				styledAttributes.recycle();
			}
		}

		public boolean getWrapWidth() {
			return wrapWidth;
		}

		public WidthWrappingLayoutParams(int width, int height) {
			super(width, height);
		}

		public WidthWrappingLayoutParams(ViewGroup.LayoutParams layoutParams) {
			// Params copied from another type start with wrapWidth false.
			super(layoutParams);
		}
	}
}
