/*
 * Edit text that applies a typeface from XML attributes, marks validity with a trailing icon and
 * text color, and forwards selection, pre-IME key and clear-focus events to optional listeners.
 * setState stores a State and updateStateDrawables renders it; focus changes and state restore
 * render it again. defaultTextColors records colors set through the public setTextColor overloads,
 * so the renderer can return to them after showing red. The State survives save and restore
 * through SavedState.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;

import typeface.TypefaceApplier;
import typeface.TypefaceListener;

public class SparEditText extends AppCompatEditText implements TypefaceListener {
    private ColorStateList defaultTextColors;
    /**
     * Honoured only when no pre-IME listener is set.
     */
    private boolean clearFocusOnBackPressed;
    private OnSelectionChangedListener selectionListener;
    private OnKeyPreImeListener keyPreImeListener;
    private OnClearFocusTouchListener clearFocusTouchListener;
    /**
     * Null means no state has been set; rendering then changes nothing.
     */
    private State state;

    public SparEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void updateStateDrawables() {
        if (state == null) return;
        // ERROR is hidden while the field has focus and reappears when it loses focus; INVALID
        // shows the error look regardless of focus.
        State change = isFocused() && state == State.ERROR ? State.NONE : state;
        switch (change) {
            case INVALID: // fallthrough
            case ERROR:
                setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(SparApplication.getInstance(), R.drawable.ic_et_error), null);
                setCompoundDrawablePadding(ViewUtils.pxToDp(16));
                // super.setTextColor keeps the red out of defaultTextColors.
                super.setTextColor(ContextCompat.getColor(getContext(), R.color.spar_red));
                break;
            case CORRECT:
                setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(SparApplication.getInstance(), R.drawable.ic_et_checkmark), null);
                setCompoundDrawablePadding(ViewUtils.pxToDp(16));
                super.setTextColor(defaultTextColors);
                break;
            case NONE:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                super.setTextColor(defaultTextColors);
                break;
        }
    }

    @Override
    public void onTypefaceLoaded(@NonNull Typeface typeface) {
        if (!isInEditMode()) {
            setTypeface(typeface);
        }
    }

    public void notifyClearFocusTouch() {
        if (clearFocusTouchListener != null) {
            clearFocusTouchListener.onClearFocusTouch();
        }
    }

    /**
     * Reads the attributes and applies them to the EditText.
     */
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypefaceApplier.applyFromAttributes(this, context, attrs, defStyleAttr, 0);

        // Taken after the XML attributes are applied, so it holds the color from the layout.
        defaultTextColors = getTextColors();
        setSaveEnabled(true);
    }

    /**
     * Returns the status of the input value
     */
    public State getState() {
        return state;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateStateDrawables();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // A listener fully replaces the built-in handling, including clearing focus on back.
        if (keyPreImeListener != null) {
            return keyPreImeListener.onKeyPreIme(keyCode, event);
        }
        // Only an uncancelled back release clears focus; returning false leaves the event
        // unconsumed.
        if (clearFocusOnBackPressed && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && ! event.isCanceled()) {
            clearFocus();
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState made by onSaveInstanceState; any other Parcelable type throws
        // ClassCastException.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        updateStateDrawables();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.state = state;
        return ss;
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(start, end);
        }
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch (NullPointerException e) {
            return true;
        }
    }
    /**
     * Allows the control to clear focus when the {@link KeyEvent#KEYCODE_BACK} event is dispatched via {@link View#onKeyPreIme(int, KeyEvent)}.
     */
    public void setClearFocusOnBackPressed(boolean clearFocusOnBackPressed) {
        this.clearFocusOnBackPressed = clearFocusOnBackPressed;
    }

    @Override
    public void setInputType(int type) {
        Typeface old = getTypeface(); // save the current typeface
        super.setInputType(type);
        setTypeface(old); //should reinstate it after changing input type
    }

    /**
     * Sets a listener which will receive calls to {@link OnClearFocusTouchListener#onClearFocusTouch()} when
     * {@link #notifyClearFocusTouch()} is called.
     * @param listener The listener to receive the calls. Pass <code>null</code> to unregister any previous listener.
     */
    public void setOnClearFocusOnTouchListener(OnClearFocusTouchListener listener) {
        this.clearFocusTouchListener = listener;
    }

    /**
     * Sets a listener which will receive calls to {@link OnKeyPreImeListener#onKeyPreIme(int, KeyEvent)}.
     * @param listener The listener to receive the calls. Pass <code>null</code> to unregister any previous listener.
     */
    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        keyPreImeListener = listener;
    }

    /**
     * Sets a listener which will receive calls to {@link OnSelectionChangedListener#onSelectionChanged(int, int)}.
     * @param listener The listener to receive the calls. Pass <code>null</code> to unregister any previous listener.
     */
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        selectionListener = listener;
    }

    /**
     * Sets the state of the input value
     */
    public void setState(State state) {
        this.state = state;
        updateStateDrawables();
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // Both overloads refresh defaultTextColors, so later state changes return to the newest
        // color.
        defaultTextColors = getTextColors();
    }

    @Override
    public boolean performLongClick(float x, float y) {
        try {
            return super.performLongClick(x, y);
        } catch (NullPointerException e) {
            return true;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        defaultTextColors = getTextColors();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int start, int end);
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    public interface OnClearFocusTouchListener {
        void onClearFocusTouch();
    }

    /**
     * Ordinals are written to the parcel and read back through values(), so both sides rely on
     * this order.
     */
    public enum State {
        CORRECT,
        INVALID,
        ERROR,
        NONE
    }

    private static class SavedState extends View.BaseSavedState {
        State state;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // -1 encodes a null state; the Parcel constructor decodes it the same way.
            out.writeInt(state == null ? -1 : state.ordinal());
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState (Parcel in) {
            super(in);
            int i = in.readInt();
            state = i == -1 ? null : State.values()[i];
        }

        public static final Parcelable.Creator<SavedState> CREATOR
            = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SparEditText.SavedState[size];
            }
        };
    }

}
