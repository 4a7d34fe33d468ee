/*
 * Draws a row of page dots and highlights the selected one, using attributes for dot radius,
 * spacing, colors and count. onMeasure sizes the view to fit the dots plus padding exactly, and
 * collapses it to 0x0 when there is one page or none. onDraw places the dots from left to right
 * with the same radius and spacing. setCount triggers both a new measure and a redraw, while
 * setSelectedPage only redraws.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

public class PageIndicatorView extends View {
  private int count;
  private int selectedPage;

  private int dotRadius;
  private int spacing;

  private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public PageIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initAttributes(context, attrs, 0);
  }

  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    inactivePaint.setStyle(Paint.Style.FILL);
    activePaint.setStyle(Paint.Style.FILL);

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyleAttr, 0);
    try {
      inactivePaint.setColor(ta.getColor(R.styleable.PageIndicatorView_indicatorInactiveColor, ContextCompat.getColor(context, R.color.theme_text)));
      activePaint.setColor(ta.getColor(R.styleable.PageIndicatorView_indicatorActiveColor, ContextCompat.getColor(context, R.color.theme_accent)));

      // Radius and spacing default to 0, so without these attributes the dots have no size.
      dotRadius = ta.getDimensionPixelSize(R.styleable.PageIndicatorView_indicatorDotRadius, 0);
      spacing = ta.getDimensionPixelSize(R.styleable.PageIndicatorView_indicatorSpacing, 0);
      count = ta.getInteger(R.styleable.PageIndicatorView_indicatorCount, 0);
      selectedPage = ta.getInteger(R.styleable.PageIndicatorView_indicatorSelectedPage, 0);
    } finally {
      ta.recycle();
    }
  }

  public void refresh() {
    requestLayout();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Nothing is drawn in the layout editor, although onMeasure reserves room for three dots
    // there.
    if (isInEditMode()) {
      return;
    }

    if (count > 1) {
      // x is the left edge of the current dot, and the dot's centre is x plus the radius.
      int x = getPaddingLeft();
      for (int i = 0; i < count; i++) {
        canvas.drawCircle(
            x + dotRadius,
            dotRadius,
            dotRadius,
            i == selectedPage ? activePaint : inactivePaint
        );

        // Spacing goes only between dots. With radius 4, spacing 6 and three dots, the left edges
        // sit at 0, 14 and 28 past the left padding.
        x += dotRadius * 2;
        if (i < count - 1) {
          x += spacing;
        }
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int count = isInEditMode() ? 3 : this.count;
    if (count > 1) {
      int totalSpacing = count > 1 ? spacing * (count - 1) : 0;
      // For the same three dots, the width is 24 + 12 = 36 plus horizontal padding and the height
      // is 8 plus vertical padding.
      int maxWidth = getPaddingLeft() + getPaddingRight() + 2 * dotRadius * count + totalSpacing;
      int maxHeight = getPaddingTop() + getPaddingBottom() + 2 * dotRadius;

      // The parent's specs are replaced with EXACTLY, so the dot row's size wins over the parent's
      // constraints.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // One page or none hides the indicator by measuring it as 0x0.
      setMeasuredDimension(0, 0);
    }
  }

  public void setCount(int count) {
    this.count = count;
    refresh();
  }

  public void setSelectedPage(int page) {
    selectedPage = page;
    // Only the highlighted dot changes, so the size stays the same and no new layout is requested.
    invalidate();
  }
}
