/*
 * Switch that, after its normal drawing, paints a full-width line in the edit-text line colour
 * along its bottom edge, with a thickness taken from a dimension resource.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

public class SparSwitch extends TypefaceSwitch {
    private Paint linePaint;

    public SparSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    private void initPaint() {
        this.linePaint = new Paint();
        this.linePaint.setColor(ContextCompat.getColor(this.getContext(), R.color.edit_text_line));
        // getDimensionPixelSize rounds the dimension to whole pixels before it becomes the stroke
        // width.
        this.linePaint.setStrokeWidth(((float)this.getResources().getDimensionPixelSize(R.dimen.switch_line_height)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the line sits on top of the switch, from x 0 to the measured
        // width at y equal to the measured height.
        canvas.drawLine(0f, ((float)this.getMeasuredHeight()), ((float)this.getMeasuredWidth()), ((float)this.getMeasuredHeight()), this.linePaint);
    }
}
