/*
 * Displays one modal news item read from the fragment arguments: an image, a title, HTML content
 * and an optional link button. onCreate loads the item and closes the host activity when it is
 * missing, and onViewCreated fills the views from it. A deep-link button link is handled inside
 * the app after a sticky event is posted, and any other link is opened as a URL.
 */
package plus.spar.si.ui.promo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ViewUtils;

import butterknife.BindView;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.event.ExposedContentInfiniteLoaderFixEvent;
import plus.spar.si.api.landing.ModalNews;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.DeepLinkingActivity;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparButton;

public class PromoPopupFragment extends BaseFragment {

    @BindView(R.id.iv_promo)
    NetworkImageView ivPromo;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.btn_url)
    SparButton btnOpenUrl;

    /**
     * Item being shown. ExposedContentActivity reads it to learn which content is visible, and it
     * is null when the arguments held none.
     */
    private ModalNews modalNews;

    public ModalNews getModalNews() {
        return modalNews;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo_popup, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called and the close action appears.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();

        modalNews = arguments.getParcelable("PromoPopupFragment.item");

        if (modalNews == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.fragment_promo_popup, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                getActivity().finish();
                return true;
            default:
                // Unhandled items return false so that other handlers can process them.
                return false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // finish() in onCreate only requests the close, so the view can still be created; this
        // guard keeps the binding below from reading a null item.
        if (modalNews == null) {
            return;
        }

        ViewUtils.loadScaledImage(ivPromo, modalNews.getImage());

        tvTitle.setText(modalNews.getTitle());

        ViewUtils.setHtmlText(tvContent, modalNews.getContent());

        // The button shows only when both the link and the title are non-empty; a link without a
        // title, or a title without a link, hides it.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(modalNews.getButtonLink()) && !TextUtils.isEmpty(modalNews.getButtonTitle()), btnOpenUrl);

        btnOpenUrl.setText(modalNews.getButtonTitle());
        btnOpenUrl.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String buttonLink = modalNews.getButtonLink();

                if (!TextUtils.isEmpty(buttonLink)) {
                    if (DeepLinkingActivity.isDeepLink(buttonLink)) {
                        // The event is posted sticky so that a subscriber registering after the
                        // deep-link navigation still receives it.
                        EventBus.getDefault().postSticky(new ExposedContentInfiniteLoaderFixEvent());
                        DeepLinkingActivity.handleLink(getActivity(), buttonLink, null);
                    } else {
                        ScreenOpener.openUrl(getActivity(), buttonLink);
                    }
                }
            }
        });
    }
}
