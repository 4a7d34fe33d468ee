/*
 * A RecyclerView holder around one SparEditText that reports touch focus, back-key and clear-focus
 * events and selection changes to a FocusListener, and relays text changes to a replaceable
 * TextWatcher. The constructor binds views first, then installs the holder's handlers on the edit
 * once for the holder's lifetime. Because the handlers read the listener and watcher fields at
 * event time, an item can swap both on every bind through setFocusListener and setForwardWatcher
 * without touching the edit's listeners.
 */
package app.info.items;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.core.KeyboardUtils;

import plus.spar.si.ui.controls.SparEditText;

public abstract class BaseEditTextHolder extends RecyclerView.ViewHolder implements TextWatcher {

    /**
     * Read by every focus and selection handler without a null check, so it has to be set before
     * the user interacts with the edit.
     */
    private FocusListener listener;
    /**
     * May be null; the three forwarding callbacks then do nothing.
     */
    private TextWatcher textWatcher;

    public BaseEditTextHolder(View itemView) {
        super(itemView);

        // Binding comes before getEditText so that a subclass can return a ButterKnife-bound field
        // here.
        ButterKnife.bind(this, itemView);

        SparEditText edit = getEditText();
        edit.addTextChangedListener(this);
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the initial press counts as gaining focus. Returning false leaves the touch
                // to the edit itself, so cursor placement and focus still happen normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onFocusChanged(true);
                }
                return false;
            }
        });
        edit.setOnKeyPreImeListener(new SparEditText.OnKeyPreImeListener() {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {
                // Reacts only to the release of a back press that was not canceled. Returning
                // false lets the keyboard still handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        event.getAction() == KeyEvent.ACTION_UP &&
                        !event.isCanceled()) {
                    setEditFocus(false);
                    listener.onFocusChanged(false);
                }
                return false;
            }
        });
        edit.setOnClearFocusOnTouchListener(new SparEditText.OnClearFocusTouchListener() {
            @Override
            public void onClearFocusTouch() {
                setEditFocus(false);
                listener.onFocusChanged(false);
            }
        });
        edit.setOnSelectionChangedListener(new SparEditText.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                // Selection changes on an unfocused field are not reported, so programmatic text
                // and selection updates during binding do not overwrite the listener's stored
                // selection.
                if (getEditText().isFocused())
                    listener.onSelectionChanged(selStart, selEnd);
            }
        });
    }

    public abstract SparEditText getEditText();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    public void setTextWithSelection(String value, int selStart, int selEnd) {
        SparEditText edit = getEditText();
        edit.setText(value);
        // Selection is applied only when both ends lie in 0..length. For "abc", 0..3 are
        // accepted and 4 is not.
        if (selStart > -1 && selEnd > -1 && selStart <= value.length() && selEnd <= value.length()) {
            edit.setSelection(selStart, selEnd);
        }
    }

    /**
     * Requesting focus does not open the keyboard here; only the clearing branch touches the
     * keyboard, hiding it.
     */
    public void setEditFocus(boolean on) {
        View editText = getEditText();
        if (on) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
            KeyboardUtils.hideKeyboardForView(editText);
        }
    }

    public void setFocusListener(FocusListener listener) {
        this.listener = listener;
    }

    public void setForwardWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * One listener receives both focus changes and selection ranges, which lets an item store
     * focus and cursor position together.
     */
    public interface FocusListener extends SparEditText.OnSelectionChangedListener {
        void onFocusChanged(boolean gainFocus);
    }
}
