package plus.spar.si.ui.controls;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;

/**
 * An enhanced {@link android.widget.TextView} that extends {@link SparLinkTextView},
 * which turns phone number matches into clickable links.
 */
public class SparLinkPhoneTextView  extends SparLinkTextView {

    public SparLinkPhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initAttributes(context, attrs, defStyleAttr);
        // Links are added only to the text present at initialization.
        Linkify.addLinks(this, Linkify.PHONE_NUMBERS);
    }
}
