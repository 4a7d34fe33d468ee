/*
 * A link span whose text color, and background when pressed, follow a pressed flag set from
 * outside; on click it opens its URL in the app's web view screen when the link view has a main
 * activity, and falls back to the platform's default link handling otherwise.
 */
package plus.spar.si.ui.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import plus.spar.si.api.catalog.LinkTextViewInterface;
import plus.spar.si.AppLogger;
import plus.spar.si.ScreenNavigator;

public class TouchableUrlSpan extends URLSpan {
    private int normalColor;
    private int pressedColor;
    private int backgroundColor;
    private boolean pressed;
    private LinkTextViewInterface linkView;

    public TouchableUrlSpan(URLSpan span, int normalColor, int pressedColor, int backgroundColor, LinkTextViewInterface linkTextViewInterface) {
        super(span.getURL());
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.backgroundColor = backgroundColor;
        this.linkView = linkTextViewInterface;
    }

    /**
     * Only stores the flag; updateDrawState reads it when the text is drawn again, so the new
     * colors show after a redraw.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        if (linkView != null && linkView.getMainActivity() != null) {
            String url = getURL();
            AppLogger.logInfo("Clicked URL: " + url);
            ScreenNavigator.openWebViewChecked(linkView.getMainActivity(), null, url);
        } else {
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.pressed ? this.pressedColor : this.normalColor);
        // A bgColor of 0 leaves unpressed text with no highlight behind it.
        ds.bgColor = this.pressed ? this.backgroundColor : 0;
    }
}
