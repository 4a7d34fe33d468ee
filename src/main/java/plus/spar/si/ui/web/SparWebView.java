/*
 * A WebView set up with JavaScript, DOM storage, wide viewport, zoom without on-screen controls,
 * mixed content compatibility and third-party cookies, which reports page loads to one
 * LoadingListener as start and finish events. The loading flag is shared by the page client and
 * the chrome client: either may start or end a load, and each notifies only when the flag actually
 * changes, so the listener gets one start and one finish per load although both clients signal.
 * URLs containing the deep link scheme go to DeepLinkingActivity when a host activity exists;
 * other URLs are offered to the listener's shouldOverrideUrl.
 */
package plus.spar.si.ui.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import hu.spar.mobile.R;

import plus.spar.si.ui.DeepLinkingActivity;

public class SparWebView extends WebView {

    private LoadingListener loadingListener;
    /**
     * True between a reported start and the matching finish; written by both clients.
     */
    private boolean loading;

    public SparWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWebChromeClient(new ProgressChromeClient());
        setWebViewClient(new PageClient());
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.webview_scrollbar_size);
        setScrollBarSize(dimensionPixelSize);
    }

    /**
     * If a load is already under way, the new listener is told at once so it does not miss the
     * start; it then receives the finish from whichever client ends the load.
     */
    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
        if (loading) {
            loadingListener.onPageLoadStarted();
        }
    }

    public interface LoadingListener {
        void onPageLoadStarted();
        void onPageLoadFinished();
        Activity getHostActivity();
        boolean shouldOverrideUrl(WebView view, String url);
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses contains, so the scheme text anywhere in the URL triggers deep link handling;
            // without a listener or host activity the URL falls through to normal handling.
            if (url.contains(DeepLinkingActivity.scheme) && loadingListener != null && loadingListener.getHostActivity() != null) {
                DeepLinkingActivity.handleLink(loadingListener.getHostActivity(), url, null);
                return true;
            }

            // Returning true stops the WebView from navigating; this happens when the listener
            // asks for it, otherwise the base client decides.
            return (loadingListener != null && loadingListener.shouldOverrideUrl(view, url)) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Notifies only when the flag flips from false, because the progress callback may
            // already have announced this load.
            if (loadingListener != null && !loading) {
                loadingListener.onPageLoadStarted();
            }
            loading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingListener != null && loading) {
                loadingListener.onPageLoadFinished();
            }
            loading = false;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Treats 80 percent progress as finished, so the listener may hear the finish before
            // onPageFinished, which then sees loading false and stays silent; e.g. progress 10
            // reports start, 85 reports finish, 100 reports nothing.
            if (newProgress >= 80) {
                if (loadingListener != null && loading) {
                    loadingListener.onPageLoadFinished();
                }
                loading = false;
            } else if (!loading) {
                if (loadingListener != null) {
                    loadingListener.onPageLoadStarted();
                }

                loading = true;
            }
        }
    }

}
