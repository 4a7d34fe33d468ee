/*
 * Builds one row of the country chooser list. The row shows a country's name, optionally followed
 * by its phone prefix, and a check mark when the country is selected; a tap sends the country
 * through the shared ResultSender. The HolderCreator annotation names item_chooser_dialog_entry as
 * the layout and the nested Holder as the view holder for this row type.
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

import plus.spar.si.api.countries.Country;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        layout = R.layout.item_chooser_dialog_entry,
        holder = CountryListChooserDialogEntryItem.Holder.class
)
public class CountryListChooserDialogEntryItem extends AnnotationRecyclerItem
        implements View.OnClickListener {

    private final Country country;
    private final boolean selected;
    private final boolean showPhonePrefix;
    private final ResultSender listener;

    public CountryListChooserDialogEntryItem(ResultSender listener,
                                             Country country,
                                             boolean showPhonePrefix,
                                             boolean selected) {
        this.listener = listener;
        this.country = country;
        this.showPhonePrefix = showPhonePrefix;
        this.selected = selected;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        // With showPhonePrefix set, a country named Austria with prefix +43 shows as "Austria
        // (+43)"; otherwise the row shows the name alone.
        String name = country.getName() +
                (showPhonePrefix ? String.format(" (%s)", country.getPhoneNumberPrefix()) :
                        "");
        holder.setText(name);
        holder.setChecked(selected);

        // The item itself is the click listener, so a recycled row view always reports the country
        // of the item bound to it last.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.sendResult(country);
    }

    /**
     * Holds the row's text and check-mark views, which ButterKnife binds in the constructor.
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
