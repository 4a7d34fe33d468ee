/*
 * Toolbar that hides the built-in title and logo and adds its own views. These are a centred logo
 * image, a vertical container with single-line title and subtitle views, and a single-line extra
 * text view at the end. Every title setter goes through updateTitles, which shows each text view
 * only when its text is non-null. The logo shows only while both title and subtitle are null.
 * updateTitles also places the container and logo at the start or centre and sets matching content
 * insets.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;


import hu.spar.mobile.R;

import typeface.TypefaceCache;

public class SparToolbar extends Toolbar {
    private SparTextView extraView;
    private SparTextView subtitleView;
    private SparTextView titleView;
    private ImageView logoView;
    /**
     * Final and read in the constructor before initViews, which uses it for the horizontal padding
     * of all three text views.
     */
    private final int sidePadding;
    private LinearLayout titleContainer;

    public SparToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.sidePadding = this.getResources().getDimensionPixelSize(R.dimen.toolbar_title_padding);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Calls super so the overridden setTitle is bypassed, leaving the built-in logo and title
        // empty beside the custom views.
        super.setLogo(null);
        super.setTitle("");
        this.logoView = new ImageView(context);
        // Gravity 17 is Gravity.CENTER; the logo size comes from two dimension resources.
        Toolbar.LayoutParams logoParams = new Toolbar.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.toolbar_logo_width), this.getResources().getDimensionPixelSize(R.dimen.toolbar_logo_height), 17);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.action_button_padding);
        logoParams.setMargins(margin, 0, margin, 0);
        this.logoView.setLayoutParams(logoParams);
        this.logoView.setImageResource(R.drawable.logo_spar);
        this.addView(this.logoView);
        this.titleContainer = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL, so the subtitle sits below the title.
        this.titleContainer.setOrientation(1);
        this.titleContainer.setLayoutParams(new Toolbar.LayoutParams(-2, -2, 17));
        this.titleContainer.setGravity(17);
        this.addView(this.titleContainer);
        this.titleView = new SparTextView(context);
        this.titleView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.titleView.setPadding(this.sidePadding, 0, this.sidePadding, 0);
        this.titleView.setTextSize(0, this.getResources().getDimension(R.dimen.toolbar_title_size));
        this.titleView.setMaxLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setTypeface(TypefaceCache.robotoMedium(context));
        this.titleContainer.addView(this.titleView);
        this.subtitleView = new SparTextView(context);
        this.subtitleView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.subtitleView.setPadding(this.sidePadding, 0, this.sidePadding, 0);
        this.subtitleView.setTextSize(0, this.getResources().getDimension(R.dimen.toolbar_subtitle_size));
        this.subtitleView.setMaxLines(1);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleContainer.addView(this.subtitleView);
        this.extraView = new SparTextView(context);
        // Gravity 5 is Gravity.RIGHT, placing the extra text at the end of the bar.
        this.extraView.setLayoutParams(new Toolbar.LayoutParams(-2, -2, 5));
        this.extraView.setPadding(this.sidePadding, 0, this.sidePadding, 0);
        this.extraView.setTextSize(0, this.getResources().getDimension(R.dimen.toolbar_title_size));
        this.extraView.setMaxLines(1);
        this.extraView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(this.extraView);
        // Starts with no titles, so the logo shows and the title container and extra view are
        // hidden.
        this.setTitles(null, null);
    }

    public void setTitleResIds(@StringRes int titleRes, @StringRes int subtitleRes, @StringRes int extraRes) {
        CharSequence extra = null;
        // Only ids above 0 are looked up; 0 leaves that text null, so it is hidden.
        CharSequence title = titleRes > 0 ? this.getContext().getText(titleRes) : null;
        CharSequence subtitle = subtitleRes > 0 ? this.getContext().getText(subtitleRes) : null;
        if(extraRes > 0) {
            extra = this.getContext().getText(extraRes);
        }

        this.updateTitles(title, subtitle, extra, false, false);
    }

    public void setTitles(CharSequence title, CharSequence subtitle) {
        this.setTitlesWithExtra(title, subtitle, null);
    }

    public void setTitlesWithExtra(CharSequence title, CharSequence subtitle, CharSequence extra) {
        this.updateTitles(title, subtitle, extra, false, false);
    }

    public void updateTitles(CharSequence title, CharSequence subtitle, CharSequence extra, boolean titleAtStart, boolean logoAtStart) {
        boolean hasAnyTitle = false;
        boolean hasTitle = title != null;
        // Only null hides a view: an empty string still counts as a title and hides the logo.
        boolean hasSubtitle = subtitle != null;
        if(hasTitle || hasSubtitle) {
            hasAnyTitle = true;
        }

        boolean hasExtra = extra != null;
        this.titleView.setText(title);
        this.titleView.setVisibility(hasTitle ? 0 : 8);
        this.subtitleView.setText(subtitle);
        this.subtitleView.setVisibility(hasSubtitle ? 0 : 8);
        this.titleContainer.setVisibility(hasAnyTitle ? 0 : 8);
        this.extraView.setText(extra);
        this.extraView.setVisibility(hasExtra ? 0 : 8);
        // the logo is shown only when there is no title
        this.logoView.setVisibility(hasAnyTitle ? 8 : 0);

        // The casts rely on the Toolbar.LayoutParams set in initViews still being in place.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams)this.titleContainer.getLayoutParams();
        // 3 is Gravity.LEFT and 17 is Gravity.CENTER.
        params.gravity = titleAtStart ? 3 : 17;
        this.titleContainer.setLayoutParams(params);
        params = (Toolbar.LayoutParams)this.logoView.getLayoutParams();
        params.gravity = logoAtStart ? 3 : 17;
        this.logoView.setLayoutParams(params);

        // Start-aligned titles get zero content insets. Centred ones keep sidePadding on both
        // sides, so the insets are always applied as a pair.
        int inset = titleAtStart ? 0 : this.sidePadding;

        this.setContentInsetsAbsolute(inset, inset);
    }

    public void setTitlesWithGravity(CharSequence title, CharSequence subtitle, boolean titleAtStart) {
        this.updateTitles(title, subtitle, null, titleAtStart, false);
    }

    public void setTitlesWithLogoGravity(CharSequence title, CharSequence subtitle, boolean titleAtStart, boolean logoAtStart) {
        this.updateTitles(title, subtitle, null, titleAtStart, logoAtStart);
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // A resId of 0 leaves every text null, which shows the logo again.
        this.setTitleResIds(resId, 0, 0);
    }

    @Override
    public void setTitle(CharSequence title) {
        if(this.titleView == null) {
            // Called from the base constructor before initViews has created the views.
            super.setTitle(title);
            return;
        }
        // Also clears the subtitle and extra text, and resets the title and logo to centred
        // placement.
        this.setTitlesWithExtra(title, null, null);
    }
}
