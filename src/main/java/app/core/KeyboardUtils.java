/*
 * Hides or shows the soft keyboard for a view or an activity. It also installs a touch listener
 * that acts on each finger-down: it clears focus from a focused custom edit text when the touch
 * lands outside it, or otherwise hides the keyboard. Both hide paths pass a view's window token so
 * the right window is targeted.
 */
package app.core;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.TouchDispatcher;

public class KeyboardUtils {
    public static void hideKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = activity.getCurrentFocus();
            // With no focused view there is no token to use, so nothing is hidden.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void hideKeyboardForView(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void attachHideKeyboardOnTouch(@NonNull TouchDispatcher touchDispatcher) {
        touchDispatcher.setDispatchTouchEventListener(new TouchDispatcher.DispatchTouchEventListener() {
            // Uses screen coordinates to match getRawX and getRawY, and edges count as inside. For
            // example, a view at (100, 200) sized 300×50 covers x 100 to 400 and y 200 to 250.
            private boolean isWithinView(@NonNull View view, float x, float y) {
                int[] l = new int[2];
                view.getLocationOnScreen(l);
                int left = l[0];
                int top = l[1];
                int right = left + view.getWidth();
                int bottom = top + view.getHeight();
                return x >= left && x <= right && y >= top && y <= bottom;
            }

            @Override
            public boolean onDispatchTouchEvent(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchDispatcher.getView().getContext() instanceof Activity) {
                        View v = ((Activity) touchDispatcher.getView().getContext()).getCurrentFocus();
                        // While an edit text of this type holds focus, the keyboard is not hidden
                        // here, whether or not the touch is inside it. A touch outside only asks
                        // it to clear focus.
                        if (v != null && v instanceof SparEditText) {

                            if (!isWithinView(v, motionEvent.getRawX(), motionEvent.getRawY())) {
                                ((SparEditText) v).notifyClearFocusTouch();
                            }
                            return false;
                        }
                    }

                    KeyboardUtils.hideKeyboardForView(touchDispatcher.getView());
                }
                // Returns false for every event, including events that are not finger-down.
                return false;
            }
        });
    }

    public static void showKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
