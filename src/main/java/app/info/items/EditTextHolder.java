/*
 * Adds a second event layer on top of BaseEditTextHolder, wiring the edit returned by findEditText
 * to listener2 and textWatcher2, which StatefulTextItem sets through setListener and
 * setTextWatcher. The base constructor runs first and installs its own handlers, then this
 * constructor installs replacements. setOnTouchListener is a plain View setter, so touch-down
 * reaches only listener2. addTextChangedListener adds rather than replaces, so every text change
 * reaches both the base watcher chain and this class's watcher. Subclasses must supply both
 * getEditText and findEditText.
 */
package app.info.items;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.core.KeyboardUtils;

import plus.spar.si.ui.controls.SparEditText;

public abstract class EditTextHolder extends BaseEditTextHolder {

    /**
     * Used by all four handlers without a null check, so setListener must be called before events
     * arrive.
     */
    private FocusListener listener2;
    private TextWatcher textWatcher2;

    /**
     * Field initializers run after super() returns but before the constructor body, so this
     * watcher already exists when it is registered below.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher2 != null) {
                textWatcher2.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (textWatcher2 != null) {
                textWatcher2.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcher2 != null) {
                textWatcher2.afterTextChanged(s);
            }
        }
    };


    public EditTextHolder(View itemView) {
        super(itemView);

        SparEditText edit = findEditText();
        edit.addTextChangedListener(watcher);
        edit.setOnTouchListener((view, event) -> {
            return onTouchDown(view, event);
        });
        edit.setOnKeyPreImeListener((keyCode, event) -> {
            return onBackPressed(keyCode, event);
        });
        edit.setOnClearFocusOnTouchListener(() -> {
            onClearFocus();
        });
        edit.setOnSelectionChangedListener((selStart, selEnd) -> {
            onSelectionChanged(selStart, selEnd);
        });
    }

    public abstract SparEditText findEditText();

    /**
     * setText notifies both watcher chains, so whatever watchers are set when this is called
     * receive the bound text.
     */
    public void bindText(String text, int selStart, int selEnd) {
        SparEditText edit = findEditText();
        edit.setText(text);
        // Selection is applied only when both ends lie in 0..length. For "abc", 0..3 are
        // accepted but 4 is not; otherwise the cursor stays where setText left it.
        if (selStart > -1 && selEnd > -1 && selStart <= text.length() && selEnd <= text.length()) {
            edit.setSelection(selStart, selEnd);
        }
    }
    
    /**
     * Clearing focus also hides the keyboard; requesting focus does not show it.
     */
    public void setFocused(boolean on) {
        View editText = findEditText();
        if (on) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
            KeyboardUtils.hideKeyboardForView(editText);
        }
    }

    public void setListener(FocusListener listener) {
        listener2 = listener;
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        textWatcher2 = textWatcher;
    }

    private boolean onTouchDown(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener2.onFocusChanged(true);
        }
        return false;
    }

    /**
     * Reacts only to the release of an uncanceled back press. Returning false lets the keyboard
     * still close on back.
     */
    private boolean onBackPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled()) {
            setFocused(false);
            listener2.onFocusChanged(false);
        }
        return false;
    }

    private void onClearFocus() {
        setFocused(false);
        listener2.onFocusChanged(false);
    }

    /**
     * Selection changes on an unfocused field, such as those caused by binding, are not reported.
     */
    private void onSelectionChanged(int selStart, int selEnd) {
        if (findEditText().isFocused())
            listener2.onSelectionChanged(selStart, selEnd);
    }
}
