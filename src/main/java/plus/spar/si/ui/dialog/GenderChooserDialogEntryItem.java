/*
 * Builds one row of the gender chooser. The row shows the gender's text and a check mark when it
 * is selected; a tap sends the Gender through the shared ResultSender. It uses the same row layout
 * and Holder shape as the country rows.
 */
package plus.spar.si.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hu.spar.mobile.R;

import dialog.ResultSender;

import plus.spar.si.api.auth.Gender;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        layout = R.layout.item_chooser_dialog_entry,
        holder = GenderChooserDialogEntryItem.Holder.class
)
public class GenderChooserDialogEntryItem extends AnnotationRecyclerItem
        implements View.OnClickListener {

    private final Gender gender;
    private final boolean selected;
    private final ResultSender listener;

    public GenderChooserDialogEntryItem(ResultSender listener,
                                        Gender gender,
                                        boolean selected) {
        this.listener = listener;
        this.gender = gender;
        this.selected = selected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        // The label comes from Gender.getString rather than from a resource in this class.
        holder.setText(gender.getString());
        holder.setChecked(selected);

        // The item itself is the listener, so a recycled row reports the gender of the item bound
        // to it last.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.sendResult(gender);
    }

    /**
     * Holds the row's text and check-mark views, which ButterKnife binds when the holder is
     * created.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_text)
        TextView tvText;

        @BindView(R.id.img_checkmark)
        ImageView imgCheckMark;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setChecked(boolean checked) {
            // Unchecked rows remove the mark from layout entirely rather than just hiding it.
            imgCheckMark.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public void setText(String text) {
            tvText.setText(text);
        }
    }
}
