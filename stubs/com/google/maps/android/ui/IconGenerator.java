// Stand-in for the Maps SDK for Android Utility Library: draws a content view (its text view is the one with the id
// "amu_text") on a background into a bitmap sized to fit it.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IconGenerator {
    private final Context context;
    private final FrameLayout container;
    private TextView textView;

    /**
     * This stub starts with a bare text view and no background; the library starts with its
     * text-bubble layout and a default bubble background.
     */
    public IconGenerator(@NonNull Context context) {
        this.context = context;
        container = new FrameLayout(context);
        textView = new TextView(context);
        container.addView(textView);
    }

    public void setContentView(@NonNull View contentView) {
        container.removeAllViews();
        container.addView(contentView);
        int id = context.getResources().getIdentifier("amu_text", "id", context.getPackageName());
        View view = id != 0 ? container.findViewById(id) : null;
        textView = view instanceof TextView ? (TextView) view : null;
    }

    public void setTextAppearance(int resId) {
        if (textView != null) textView.setTextAppearance(resId);
    }

    public void setBackground(@Nullable Drawable background) {
        container.setBackground(background);
        Rect padding = new Rect();
        if (background != null) background.getPadding(padding);
        container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    @NonNull
    public Bitmap makeIcon(@Nullable CharSequence text) {
        if (textView != null) textView.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
