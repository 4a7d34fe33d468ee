/*
 * A FrameLayout that caps its size at an optional maximum width and height, and can derive one
 * dimension from the other with a ratio, by rewriting the measure specs before FrameLayout
 * measures. Attributes supply the caps, ratio and adjust mode, and the setters change them and
 * request a new layout. setSpecificHeight switches ratio sizing off and fixes the height through
 * the layout params instead.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {
  private int maxWidth;
  private int maxHeight;

  private int adjustMode;
  private float ratio;

  private int specificHeight = 0;

  /**
   * requestLayout is ignored until readAttributes has run, so any call made while the superclass
   * constructor is running is dropped.
   */
  private boolean initialized;

  public RatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    readAttributes(context, attrs);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, hu.spar.mobile.R.styleable.RatioFrameLayout, 0, 0);

      try {
        // A cap of 0 means that dimension has no limit.
        maxWidth = ta.getDimensionPixelOffset(hu.spar.mobile.R.styleable.RatioFrameLayout_frameMaxWidth, 0);
        maxHeight = ta.getDimensionPixelOffset(hu.spar.mobile.R.styleable.RatioFrameLayout_frameMaxHeight, 0);

        // A ratio of 0, the default, turns ratio sizing off.
        ratio = ta.getFloat(hu.spar.mobile.R.styleable.RatioFrameLayout_frameRatio, 0);
        adjustMode = ta.getInteger(hu.spar.mobile.R.styleable.RatioFrameLayout_ratioAdjustMode, 0);
      } finally {
        ta.recycle();
      }
    }

    initialized = true;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

    int iWidth = measuredWidth;
    int iHeight = measuredHeight;

    int maxWidth = this.maxWidth;
    int maxHeight = this.maxHeight;
    // The caps apply whatever the spec mode is, before any ratio is used.
    if (maxWidth > 0 && measuredWidth > maxWidth) {
      iWidth = maxWidth;
    }
    if (maxHeight > 0 && measuredHeight > maxHeight) {
      iHeight = maxHeight;
    }

    int adjustMode = this.adjustMode;
    float ratio = this.ratio;
    if (ratio > 0) {
      // 1: width follows height, 2: height follows width
      switch (adjustMode) {
        case 1: {
          // Height 200 with ratio 1.5 gives width 300, which is then capped at maxWidth if one is
          // set.
          iWidth = (int) (iHeight * ratio);
          if (maxWidth > 0 && iWidth > maxWidth) {
            iWidth = maxWidth;
          }
        } break;

        case 2: {
          // Width 300 with ratio 1.5 gives height 200, and the int cast drops any fraction. Adjust
          // modes other than 1 and 2 apply only the caps.
          iHeight = (int) (iWidth / ratio);
          if (maxHeight > 0 && iHeight > maxHeight) {
            iHeight = maxHeight;
          }
        } break;
      }
    }

    // A changed dimension becomes EXACTLY, while an unchanged one keeps the parent's spec and its
    // mode.
    widthMeasureSpec = measuredWidth != iWidth ? MeasureSpec.makeMeasureSpec(iWidth, MeasureSpec.EXACTLY) : widthMeasureSpec;
    heightMeasureSpec = measuredHeight != iHeight ? MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.EXACTLY) : heightMeasureSpec;

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void requestLayout() {
    if (initialized) {
      super.requestLayout();
    }
  }

  public void setAdjustMode(int adjustMode) {
    this.adjustMode = adjustMode;

    requestLayout();
  }

  public void setMaxHeight(int maxHeight) {
    this.maxHeight = maxHeight;
    requestLayout();
  }

  public void setMaxWidth(int maxWidth) {
    this.maxWidth = maxWidth;
    requestLayout();
  }

  public void setRatio(float ratio) {
    this.ratio = ratio;
    requestLayout();
  }

  public void setSpecificHeight(int height) {
    // With ratio and mode cleared, onMeasure applies only the caps from now on.
    ratio = 0;
    adjustMode = 0;

    // The layout params change only when the height differs from the last value set;
    // setLayoutParams then requests the new layout.
    if (height != specificHeight) {
      ViewGroup.LayoutParams lp = getLayoutParams();
      lp.height = height;
      setLayoutParams(lp);

      specificHeight = height;
    }
  }
}
