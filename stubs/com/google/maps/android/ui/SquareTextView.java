// Stand-in for the Maps SDK for Android Utility Library: a text view measured as a square, its text drawn centred.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class SquareTextView extends TextView {
    private int offsetTop;
    private int offsetLeft;

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int dimension = Math.max(width, height);
        offsetTop = width > height ? width - height : 0;
        offsetLeft = width > height ? 0 : height - width;
        setMeasuredDimension(dimension, dimension);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.translate(offsetLeft / 2f, offsetTop / 2f);
        super.draw(canvas);
    }
}
