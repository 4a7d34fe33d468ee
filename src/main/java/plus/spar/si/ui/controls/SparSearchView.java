/*
 * Search box made of a layout inflated into this RelativeLayout, holding a search icon, an edit
 * text and an erase icon. Each text change goes through textWatcher to notifyQueryChanged, which
 * reports the query to the optional SearchQueryListener and shows the erase icon only while there
 * is text. The IME Done and Search actions report the query through their own callbacks and then
 * hide the keyboard, as does releasing the back key. Hiding the keyboard moves focus to the search
 * icon, which is made focusable for this in initView.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.core.KeyboardUtils;
import app.core.TextChangeListener;

import hu.spar.mobile.R;

public class SparSearchView extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener, SparEditText.OnKeyPreImeListener {
    public interface SearchQueryListener {
        void onQueryTextChanged(String query);

        void onDoneAction(String query);

        void onSearchAction(String query);
    }

    /**
     * Optional; every callback site checks it for null, so a missing listener only skips the
     * reports.
     */
    private SearchQueryListener queryListener;
    private final TextChangeListener textWatcher;
    private SparEditText searchEditText;
    private ImageView eraseIcon;
    private ImageView searchIcon;

    public SparSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before initView because initView registers it on the edit text.
        this.textWatcher = new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                SparSearchView.this.notifyQueryChanged();
            }
        };

        this.initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the children, so the findViewById calls below
        // can find them.
        View.inflate(context, R.layout.partial_search_view, this);
        this.setBackgroundResource(R.drawable.search_background);

        this.searchIcon = this.findViewById(R.id.search_icon);
        this.searchEditText = this.findViewById(R.id.search_edit_text);
        this.eraseIcon = this.findViewById(R.id.search_erase_icon);

        if(attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SparSearchView, defStyleAttr, 0);

            try {
                // XML text is set before the watcher is attached further down, so no change is
                // reported for it; updateEraseIcon at the end sets the icon for this text instead.
                this.searchEditText.setText(attributes.getText(R.styleable.SparSearchView_android_text));
                this.searchEditText.setHint(attributes.getText(R.styleable.SparSearchView_android_hint));

                // -1 marks the attribute as absent, leaving the IME options from the inflated
                // layout in place.
                int imeOptions = attributes.getInt(R.styleable.SparSearchView_android_imeOptions, -1);
                if(imeOptions != -1) {
                    this.searchEditText.setImeOptions(imeOptions);
                }
            }
            finally {
                attributes.recycle();
            }
        }

        // The icon must be focusable, including in touch mode, so that hideKeyboard can move focus
        // off the edit text.
        this.searchIcon.setFocusable(true);
        this.searchIcon.setFocusableInTouchMode(true);

        this.searchEditText.addTextChangedListener(this.textWatcher);
        this.searchEditText.setOnEditorActionListener(this);
        this.searchEditText.setOnKeyPreImeListener(this);

        this.eraseIcon.setOnClickListener(this);

        this.updateEraseIcon();
    }

    private void notifyQueryChanged() {
        if(this.queryListener != null) {
            this.queryListener.onQueryTextChanged(this.searchEditText.getText().toString());
        }

        this.updateEraseIcon();
    }

    private void updateEraseIcon() {
        // 0 is View.VISIBLE and 8 is View.GONE, so an empty query removes the erase icon from the
        // layout.
        int visibility = this.searchEditText.getText().toString().length() > 0 ? 0 : 8;

        this.eraseIcon.setVisibility(visibility);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboardForView(this.searchEditText);
        // Moving focus to the icon takes the cursor out of the edit text after the keyboard
        // closes.
        this.searchIcon.requestFocus();
    }

    public void showKeyboard() {
        this.searchEditText.requestFocus();
        KeyboardUtils.showKeyboard(this.searchEditText);
    }

    public CharSequence getHint() {
        return this.searchEditText.getHint();
    }

    /**
     * Returns a String copy instead of the live Editable, so later typing does not change a value
     * already returned.
     */
    public CharSequence getText() {
        CharSequence text = this.searchEditText.getText();
        if(text != null) {
            text = text.toString();
        }

        return text;
    }

    @Override
    public void onClick(View view) {
        // Only the erase icon uses this click listener. Clearing the text fires the watcher, so
        // the listener receives an empty query and the icon hides.
        this.searchEditText.setText("");
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled;
        // 6 is EditorInfo.IME_ACTION_DONE and 3 is IME_ACTION_SEARCH; any other action returns
        // false so the default handling still runs.
        if(actionId == 6) {
            if(this.queryListener != null) {
                this.queryListener.onDoneAction(this.searchEditText.getText().toString());
            }

            this.hideKeyboard();
            handled = true;
        }
        else if(actionId == 3) {
            if(this.queryListener != null) {
                this.queryListener.onSearchAction(this.searchEditText.getText().toString());
            }

            this.hideKeyboard();
            handled = true;
        }
        else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean handled = false;

        // back key released: close the keyboard instead of leaving the screen
        if(keyCode == 4 && event.getAction() == 1 && !event.isCanceled()) {
            // Returning true consumes the release, so the back key does not reach the screen. Key
            // presses and cancelled releases fall through unhandled.
            this.hideKeyboard();
            handled = true;
        }

        return handled;
    }

    public void setHint(CharSequence hint) {
        this.searchEditText.setHint(hint);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setOnSearchQueryChangeListener(SearchQueryListener listener) {
        this.queryListener = listener;
    }

    public void setText(CharSequence text) {
        this.searchEditText.setText(text);
    }

    public void setHint(@StringRes int resId) {
        this.searchEditText.setHint(resId);
    }

    public void setText(@StringRes int resId) {
        this.searchEditText.setText(resId);
    }
}
