/*
 * A recycler item for one prize game in the landing list. It fills the Holder's note, image,
 * title, description and preferential badge, and forwards a tap on the whole row to
 * LandingListener.showPrizeGame. The note falls back to the game's date in long format when the
 * game has no note text. The Holder inflates the preferential badge from its stub only when the
 * badge is first shown.
 */
package plus.spar.si.ui.landing;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import app.home.items.LandingListener;

import plus.spar.si.api.landing.PrizeGame;
import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem;
import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

@HolderCreator(
        holder = PrizeGameItem.Holder.class,
        layout = R.layout.item_landing_prize_game
)
class PrizeGameItem extends AnnotationRecyclerItem implements View.OnClickListener {
    private final LandingListener listener;
    private final PrizeGame prizeGame;

    PrizeGameItem(LandingListener listener, PrizeGame prizeGame) {
        super();

        this.listener = listener;
        this.prizeGame = prizeGame;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder prizeGameHolder = (Holder) holder;

        // The item itself is the row's click listener, so a tap refers to the prize game bound
        // last to this holder.
        prizeGameHolder.setItemClickListener(this);

        String note = prizeGame.getNote();
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the formatted date.
        if (!TextUtils.isEmpty(note)) {
            prizeGameHolder.setNote(note);
        } else {
            prizeGameHolder.setNote(FormatUtils.formatLongDate(holder.itemView.getContext(), prizeGame.getDate()));
        }

        prizeGameHolder.loadImage(prizeGame.getImage());
        prizeGameHolder.setTitle(prizeGame.getTitle());
        prizeGameHolder.setDescription(prizeGame.getDescription());
        // The preview flag decides whether the preferential badge shows.
        prizeGameHolder.setPreferentialVisible(prizeGame.isPreview());
    }

    @Override
    public void onClick(View view) {
        listener.showPrizeGame(prizeGame);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_description)
        SparTextView description;
        @BindView(R.id.img_news)
        RoundishNetworkImageView image;
        @BindView(R.id.tv_note)
        SparTextView note;
        @BindView(R.id.tv_title)
        SparTextView title;

        @Nullable
        @BindView(R.id.preferential_layout_stub)
        ViewStub preferentialLayoutStub;
        @Nullable
        @BindView(R.id.preferential_layout)
        View preferentialLayout;

        public Holder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void setDescription(String description) {
            this.description.setText(description);
        }

        public void loadImage(String imageUrl) {
            image.load(imageUrl);
        }

        public void setNote(String note) {
            this.note.setText(note);
        }

        public void setItemClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }

        /**
         * If the layout exists, it is toggled between visible and gone. Otherwise the stub is
         * inflated only when visible is true, so false never inflates it. On a fresh holder,
         * preview false does nothing; a later true inflates the badge; a later false hides it
         * again.
         */
        public void setPreferentialVisible(boolean visible) {
            if (preferentialLayout != null) {
                ViewUtils.setVisibleOrGone(visible, preferentialLayout);
            } else if (visible && preferentialLayoutStub != null) {
                // A ViewStub can be inflated only once. Storing the result sends later calls to
                // the first branch. The inflated view is cast to ImageView, so the stub's layout
                // must have an ImageView root.
                preferentialLayout = preferentialLayoutStub.inflate();
                ((ImageView) preferentialLayout).setImageDrawable(ViewUtils.getCompatDrawable(preferentialLayout.getContext(), R.drawable.ic_preferential_coupon));
            }
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }
    }
}
