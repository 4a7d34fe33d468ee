/*
 * Scroll view that always carries an id, so the framework will save and restore its state. It also
 * holds a second save path: SavedState parcels the vertical offset, and onRestoreInstanceState
 * stores it in savedScrollY. The next layout then scrolls to that offset, clamped to the
 * scrollable range, once per attachment. The static usePlatformRestore flag selects which path
 * onSaveInstanceState and onRestoreInstanceState take.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import hu.spar.mobile.R;

public class SparScrollView extends ScrollView {
    /**
     * Wraps the superclass state and adds the scroll offset. The int must be written after the
     * super state and read back in the same order.
     */
    private static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SparScrollView.SavedState> CREATOR;
        private int scrollY;

        static {
            CREATOR = new Parcelable.Creator<SparScrollView.SavedState>() {
                @Override
                public SparScrollView.SavedState createFromParcel(Parcel parcel) {
                    return new SparScrollView.SavedState(parcel);
                }

                @Override
                public SparScrollView.SavedState[] newArray(int size) {
                    return new SparScrollView.SavedState[size];
                }
            };
        }

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            this.scrollY = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(this.scrollY);
        }
    }

    /**
     * Boxed so that null can mean there is nothing to restore, as distinct from an offset of 0.
     */
    private Integer savedScrollY;
    /**
     * Cleared on detach, so after the view is attached again the next layout applies savedScrollY
     * once more.
     */
    private boolean restoreDone;
    private static final boolean usePlatformRestore;

    static {
        usePlatformRestore = true;
    }

    public SparScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ensureDefaultId();
    }

    private void ensureDefaultId() {
        // -1 is View.NO_ID; a view without an id has no state saved, so a fixed default id is
        // assigned.
        if(this.getId() == -1) {
            this.setId(R.id.spar_scrollview_default_id);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.restoreDone = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if((this.savedScrollY != null) && (!this.restoreDone)) {
            int childCount = this.getChildCount();
            int minScroll = 0;
            int childHeight = childCount > 0 ? this.getChildAt(0).getMeasuredHeight() : 0;

            // Worked example: a child 1500 px high in a 1000 px view with 20 px top and bottom
            // padding leaves 960 px visible, so maxScroll is 540 and a saved offset of 800 scrolls
            // to 540.
            int maxScroll = Math.max(0, childHeight - (bottom - top - this.getPaddingBottom() - this.getPaddingTop()));

            if(this.savedScrollY > maxScroll) {
                this.scrollTo(0, maxScroll);
            }
            else if(this.savedScrollY < minScroll) {
                this.scrollTo(0, 0);
            }
            else {
                this.scrollTo(0, this.savedScrollY);
            }

            this.restoreDone = true;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(SparScrollView.usePlatformRestore) {
            super.onRestoreInstanceState(state);
        }
        else {
            // The cast relies on the state having come from this class's own onSaveInstanceState
            // under the same flag value.
            SparScrollView.SavedState savedState = (SparScrollView.SavedState)state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.savedScrollY = savedState.scrollY;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        if(SparScrollView.usePlatformRestore) {
            return super.onSaveInstanceState();
        }

        SparScrollView.SavedState state = new SparScrollView.SavedState(super.onSaveInstanceState());
        state.scrollY = this.getScrollY();
        return state;
    }
}
