/*
 * Clips a width-wrapping constraint layout's children to a rounded rectangle covering the view.
 * onSizeChanged rebuilds the path from the new size and a radius read from a dimension resource,
 * and dispatchDraw applies it while the children draw.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import hu.spar.mobile.R;

public class RoundedWidthWrappingConstraintLayout extends WidthWrappingConstraintLayout {
    private Path clipPath = new Path();
    private RectF clipBounds = new RectF();
    private int cornerRadius;

    public RoundedWidthWrappingConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readCornerRadius(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        // Restoring to the saved count keeps the clip from affecting drawing after the children.
        canvas.restoreToCount(save);
    }

    private void readCornerRadius(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        // The radius comes only from the dimension resource; attrs is not read.
        cornerRadius = res.getDimensionPixelSize(R.dimen.catalog_price_corner_radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Reset first so outlines from earlier sizes do not accumulate.
        clipPath.reset();
        clipBounds.set(0, 0, w, h);
        clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
