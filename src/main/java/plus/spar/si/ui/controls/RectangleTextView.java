/*
 * Text view that first draws its text as usual, then strokes a rectangle along its bounds in the
 * current text colour.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Text framed by a rectangle drawn in the current text colour, as on the expired overlay of a
 * coupon.
 */
public class RectangleTextView extends SparTextView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectangleTextView(Context context) {
        super(context);
        init();
    }

    public RectangleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        framePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, converted to pixels for this screen.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read on every draw, so the frame follows text colour state changes.
        framePaint.setColor(getCurrentTextColor());
        // A stroke is centred on its path, so a half-width inset keeps the whole line inside the
        // view; a 4 px stroke runs from 2 to width minus 2.
        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
    }
}
