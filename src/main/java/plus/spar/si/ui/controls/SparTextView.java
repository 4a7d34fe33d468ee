/*
 * Text view that takes its typeface through TypefaceApplier and onTypefaceLoaded, can underline
 * its text, and can shrink its text to fit the width. originalTextSize holds the requested size
 * from XML or setTextSize. Each auto-fit measure pass restarts from that size on a scratch paint
 * and steps down one dp at a time until the text fits. Because each pass restarts, the text can
 * grow back when more room appears. Both constructors call initAttributes, which subclasses
 * extend.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.ViewUtils;

import plus.spar.si.AppLogger;
import typeface.TypefaceApplier;
import typeface.TypefaceListener;

public class SparTextView extends AppCompatTextView implements TypefaceListener {
    /**
     * Scratch paint for trial sizes, so measuring never changes the paint the view draws with.
     */
    private TextPaint measurePaint;
    private boolean autoFit;
    private boolean scaleByMaxLines;
    /**
     * In pixels. This is the starting point of every fit pass, not the current size, which may
     * already be shrunk.
     */
    private float originalTextSize;

    public SparTextView(Context context) {
        super(context);
        this.measurePaint = new TextPaint();
        this.initAttributes(context, null, 0);
    }

    public SparTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measurePaint = new TextPaint();
        this.initAttributes(context, attrs, 0);
    }

    @Override
    public void onTypefaceLoaded(@NonNull Typeface typeface) {
        if(!this.isInEditMode()) {
            this.setTypeface(typeface);
        }
    }

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypefaceApplier.applyFromAttributes(this, context, attrs, defStyleAttr, 0);
        if(attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, hu.spar.mobile.R.styleable.SparTextView, defStyleAttr, 0);
            try {
                if(attributes.getBoolean(hu.spar.mobile.R.styleable.SparTextView_underlineText, false)) {
                    this.setPaintFlags(this.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }

                this.autoFit = attributes.getBoolean(hu.spar.mobile.R.styleable.SparTextView_autoFitText, false);
                this.scaleByMaxLines = attributes.getBoolean(hu.spar.mobile.R.styleable.SparTextView_scaleByMaxLines, false);
                // Read after the XML text size has been applied, so it is the size the layout
                // asked for.
                this.originalTextSize = this.getTextSize();
            }
            finally {
                attributes.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth;
        if(this.autoFit) {
            // The width in the measure spec minus the compound paddings, which include any
            // compound drawables.
            availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
            if((this.scaleByMaxLines) && this.getMaxLines() != Integer.MAX_VALUE && this.getMaxLines() != -1) {
                // With a real line limit the budget is multiplied by it: 200 px across at maxLines
                // 2 gives 400 px for the text measured as one line. Integer.MAX_VALUE and -1 both
                // mean no line limit.
                availableWidth *= this.getMaxLines();
            }

            // A width of 0, as an unspecified measure spec can give, skips fitting entirely.
            if(availableWidth > 0) {
                String text = this.getText().toString();

                this.measurePaint.set(this.getPaint());
                this.measurePaint.setTextSize(this.originalTextSize);

                // shrink the text one dp at a time until it fits
                for(int textWidth = ((int)this.measurePaint.measureText(text)); textWidth > availableWidth; textWidth = ((int)this.measurePaint.measureText(text))) {
                    TextPaint paint = this.measurePaint;
                    paint.setTextSize(paint.getTextSize() - ((float)ViewUtils.dpToPx(1)));
                }

                if(this.getTextSize() != this.measurePaint.getTextSize()) {
                    StringBuilder message = new StringBuilder();
                    message.append("adjust TextSize ");
                    message.append(this.getTextSize());
                    message.append(" -> ");
                    message.append(this.measurePaint.getTextSize());
                    AppLogger.logInfo(message.toString());
                    // Calls super with unit 0 (pixels) rather than this.setTextSize, so
                    // originalTextSize keeps the requested size for later passes.
                    super.setTextSize(0, this.measurePaint.getTextSize());
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = this.getContext();
        Resources resources;
        if(context == null) {
            resources = Resources.getSystem();
        }
        else {
            resources = context.getResources();
        }

        // Stores the new size in pixels as the fit baseline: 16 sp at a scale of 2 becomes 32 px.
        // System metrics are used when there is no context.
        this.originalTextSize = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        super.setTextSize(unit, size);
    }
}
