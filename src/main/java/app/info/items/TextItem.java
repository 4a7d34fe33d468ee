/*
 * An item base that binds a BaseEditTextHolder and keeps its text, focus and selection in a shared
 * StateBundle, so that state outlives holder recycling. The item is itself the holder's
 * FocusListener: focus and selection events write to the bundle, and a text watcher saves every
 * change under a per-item key. On bind, the saved text is put back, and for the item whose key
 * matches the saved focused id, focus and selection are restored as well.
 */
package app.info.items;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextChangeListener;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;

public abstract class TextItem extends AnnotationRecyclerItem implements BaseEditTextHolder.FocusListener  {

    protected final StateBundle state;

    /**
     * Keys are prefixed with the runtime class name, so different subclasses sharing one bundle do
     * not collide. The focused id and selection are shared by all items of one class, so each
     * class holds at most one focused item.
     */
    private final String focusedIdKey;
    private final String selStartKey;
    private final String selEndKey;
    private final String valueKey;

    @Override
    public void onFocusChanged(boolean gainFocus) {
        // Focus changes reset the selection to -1, so only later selection events define what is
        // restored.
        state.putString(focusedIdKey, gainFocus ? getItemKey() : "");
        state.putInt(selStartKey, -1);
        state.putInt(selEndKey, -1);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        state.putInt(selStartKey, selStart);
        state.putInt(selEndKey, selEnd);
    }

    private TextChangeListener textChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            saveValue(s.toString());
        }
    };


    /**
     * Must be unique within a class, since it separates saved values and identifies the focused
     * item.
     */
    protected abstract String getItemKey();

    protected String getSavedValue() {
        return state.getString(valueKey + getItemKey(), null);
    }

    protected void saveValue(String value) {
        state.putString(valueKey + getItemKey(), value);
    }

    /**
     * Subclasses return false to leave focus untouched on bind and to restore only the text,
     * without the selection.
     */
    protected boolean isSelectionRestored() { return true; }

    public TextItem(StateBundle state) {
        this.state = state;

        String prefix = getClass().getName();
        focusedIdKey = prefix + ".focusedId";
        selStartKey = prefix + ".stateSelStart";
        selEndKey = prefix + ".stateSelEnd";
        valueKey = prefix + ".stateValue";
    }

    @CallSuper
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseEditTextHolder holder = (BaseEditTextHolder)viewHolder;
        holder.setFocusListener(this);
        // Set before the text is applied, so the setText inside setTextWithSelection reports the
        // bound value back through saveValue.
        holder.setForwardWatcher(textChangeListener);

        if (state.getString(focusedIdKey, "").equals(getItemKey())) {
            if (isSelectionRestored()) {
                // Focus is requested before the text is set, so the selection lands on a field
                // that is already focused.
                holder.setEditFocus(true);
                holder.setTextWithSelection(getSavedValue(), state.getInt(selStartKey, -1), state.getInt(selEndKey, -1));
            } else {
                holder.setTextWithSelection(getSavedValue(),  -1, -1);
            }
        } else {
            if (isSelectionRestored()) {
                holder.setEditFocus(false);
            }
            holder.setTextWithSelection(getSavedValue(), -1, -1);
        }
    }

}
