/*
 * Movement method for a TextView that tracks one pressed link span per gesture. On finger-down it
 * finds the span near the touch, marks it pressed and selects its text; moving off that span
 * cancels the press. On lift it lets the parent handle the click first, and clicks the span itself
 * if the parent did not and the gesture was not cancelled. The activeSpan field carries this state
 * between the events of a gesture.
 */
package app.core;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import plus.spar.si.ui.utils.TouchableUrlSpan;

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Tolerance measured in character offsets, not pixels, on each side of a span.
     */
    private int touchSlop = 5;
    private TouchableUrlSpan activeSpan;

    public LinkTouchMovementMethod() {
    }

    public LinkTouchMovementMethod(int touchSlop) {
        super();
        this.touchSlop = touchSlop;
    }

    @Nullable
    private TouchableUrlSpan findSpanAt(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
        // Converts view coordinates to layout coordinates. For example, a touch at x 50 with left
        // padding 16 and no scroll gives 34.
        int x = (int) event.getX();
        x -= widget.getTotalPaddingLeft();
        x += widget.getScrollX();

        int y = (int) event.getY();
        y -= widget.getTotalPaddingTop();
        y += widget.getScrollY();

        final Layout layout = widget.getLayout();
        final int line = layout.getLineForVertical(y);
        final int off = layout.getOffsetForHorizontal(line, x);

        // Looks touchSlop characters on either side of the hit offset and keeps only the first
        // span found.
        TouchableUrlSpan[] spans = buffer.getSpans(off - touchSlop, off + touchSlop, TouchableUrlSpan.class);
        if (spans.length > 0 && isTouchWithinSpan(off, buffer, spans[0])) {
            return spans[0];
        } else {
            return null;
        }
    }

    private boolean isTouchWithinSpan(int offset, @NonNull Spannable buffer, @NonNull Object span) {
        final int start = buffer.getSpanStart(span);
        final int end = buffer.getSpanEnd(span);

        // For example, a span covering 10 to 20 with slop 5 accepts offsets 5 through 25.
        return offset >= (start - touchSlop) && offset <= (end + touchSlop);

    }

    @Override
    public boolean onTouchEvent(@NonNull TextView widget, @NonNull Spannable buffer, @NonNull MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpanAt(widget, buffer, event);
            if (activeSpan != null) {
                activeSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TouchableUrlSpan currentSpan = findSpanAt(widget, buffer, event);
            if (activeSpan != null && currentSpan != activeSpan) {
                activeSpan.setPressed(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Reached for up, cancel and any other action. The selection and the active span are
            // cleared afterwards in each case.
            if (activeSpan != null) {
                activeSpan.setPressed(false);
                boolean superResult = super.onTouchEvent(widget, buffer, event);

                if (!superResult && action != MotionEvent.ACTION_CANCEL) { //Click the span directly when LinkMovementMethod didn't handle the event
                    activeSpan.onClick(widget);
                }
            }

            activeSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is reported as handled, even when no span is under the finger.
        return true;
    }
}
