/*
 * Text view that turns each web link in its text into a TouchableUrlSpan carrying the link colours
 * and the current linkInterface. At attribute setup it installs a LinkTouchMovementMethod, chosen
 * by the defaultLinkMovement XML flag, and clears the highlight colour. Every setText call then
 * replaces each URLSpan in the resulting Spannable, keeping the span's range and flags.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hu.spar.mobile.R;

import app.core.LinkTouchMovementMethod;
import plus.spar.si.api.catalog.LinkTextViewInterface;
import plus.spar.si.ui.utils.TouchableUrlSpan;

public class SparLinkTextView extends SparTextView {
    /**
     * Read during each setText and handed to the spans built then, so it must be assigned before
     * the text is set; spans that already exist keep the value they were given.
     */
    public LinkTextViewInterface linkInterface;

    public SparLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initAttributes(context, attrs, defStyleAttr);
        // Stays true when there are no attributes or the attribute is absent, since the lookup
        // also defaults to true.
        boolean useDefaultMovement = true;
        if(attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SparLinkTextView, defStyleAttr, 0);
            boolean value = attributes.getBoolean(R.styleable.SparLinkTextView_defaultLinkMovement, true);
            attributes.recycle();
            useDefaultMovement = value;
        }
        // The flag picks between the no-argument LinkTouchMovementMethod and the one built with 0.
        this.setMovementMethod(useDefaultMovement ? new LinkTouchMovementMethod() : new LinkTouchMovementMethod(0));
        // Colour 0 is fully transparent, so tapping a link paints no selection highlight over it.
        this.setHighlightColor(0);
    }

    @Override
    public void setText(CharSequence sequence, TextView.BufferType type) {
        super.setText(sequence, type);
        // The text is read back rather than using the argument, because only the stored text can
        // be Spannable and edited in place; plain stored text skips the span swap.
        CharSequence text = this.getText();
        if((text instanceof Spannable)) {
            Spannable spannable = (Spannable)text;

            URLSpan[] spans = spannable.getSpans(0, text.length(), URLSpan.class);
            if(spans != null) {
                Context context = this.getContext();
                int linkColor = ContextCompat.getColor(context, R.color.btn_link);
                int inactiveColor = ContextCompat.getColor(context, R.color.btn_link_inactive);

                int count = spans.length;
                for(int index = 0; index < count; ++index) {
                    URLSpan span = spans[index];

                    LinkTextViewInterface listener = this.linkInterface;

                    // Range and flags are read before removeSpan, because a detached span reports
                    // -1 for its start and end.
                    int spanEnd = spannable.getSpanEnd(span);
                    int spanStart = spannable.getSpanStart(span);
                    int spanFlags = spannable.getSpanFlags(span);

                    // replace the plain URL span with a touchable one keeping its range and flags
                    spannable.removeSpan(span);
                    spannable.setSpan(new TouchableUrlSpan(span, linkColor, inactiveColor, 0, listener), spanStart, spanEnd, spanFlags);
                }
            }
        }
    }
}
