/*
 * A TextItem that also drives an EditTextHolder, keeping a second copy of focus, selection and
 * text in the shared StateBundle under its own keys. On bind it first lets TextItem bind through
 * the BaseEditTextHolder API. It then installs its own focus listener and text watcher through
 * EditTextHolder's setters and reapplies the saved focus, text and selection through
 * EditTextHolder's methods.
 */
package app.info.items;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextChangeListener;

public abstract class StatefulTextItem extends TextItem {
    /**
     * Gaining focus records this item's key as the focused id, and losing it records "". Both
     * reset the selection to -1, so a later focus does not restore a stale cursor.
     */
    private BaseEditTextHolder.FocusListener focusListener = new BaseEditTextHolder.FocusListener() {
        @Override
        public void onFocusChanged(boolean gainFocus) {
            state.putString(focusedIdKey2, gainFocus ? getItemKey() : "");
            state.putInt(selStartKey2, -1);
            state.putInt(selEndKey2, -1);
        }

        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            state.putInt(selStartKey2, selStart);
            state.putInt(selEndKey2, selEnd);
        }

    };
    private TextChangeListener textChangeListener2 = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            saveText(s.toString());
        }
    };

    private final String focusedIdKey2;
    private final String selStartKey2;
    private final String selEndKey2;
    private final String valueKey2;

    protected String getSavedText() {
        // Keying by item key keeps each item's text apart. The result is null when nothing has
        // been saved.
        return state.getString(valueKey2 + getItemKey(), null);
    }

    protected void saveText(String value) {
        state.putString(valueKey2 + getItemKey(), value);
    }


    public StatefulTextItem(StateBundle state) {
        super(state);

        // Own key prefix so these keys stay apart from the ones kept by TextItem
        String prefix = getClass().getName()+".2";
        focusedIdKey2 = prefix + ".focusedId";
        selStartKey2 = prefix + ".stateSelStart";
        selEndKey2 = prefix + ".stateSelEnd";
        valueKey2 = prefix + ".stateValue";
    }

    @CallSuper
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        // The holder must be an EditTextHolder, which also satisfies the BaseEditTextHolder cast
        // in super.
        EditTextHolder holder = (EditTextHolder)viewHolder;
        holder.setListener(focusListener);
        // The watcher is set before bindText, so the setText inside bindText reports the bound
        // text back to saveText.
        holder.setTextWatcher(textChangeListener2);
        // Only the item whose key matches the saved focused id gets focus and its stored selection
        // back; other items drop focus when selection restoring is on.
        if (state.getString(focusedIdKey2, "").equals(getItemKey())) {
            if (isSelectionRestored()) {
                holder.setFocused(true);
                holder.bindText(getSavedText(), state.getInt(selStartKey2, -1), state.getInt(selEndKey2, -1));
            } else {
                holder.bindText(getSavedText(), -1, -1);
            }
        } else {
            if (isSelectionRestored()) {
                holder.setFocused(false);
            }
            holder.bindText(getSavedText(), -1, -1);
        }
    }
}
