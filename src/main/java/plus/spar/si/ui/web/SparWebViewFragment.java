/*
 * Shows a URL in a web view held in a static cache keyed by the fragment's unique id, so a
 * fragment recreated after a configuration change reattaches the same page instead of loading it
 * again. The cached view is built on a MutableContextWrapper so its base context can be pointed at
 * the current activity, and it is destroyed and evicted only when the fragment is destroyed
 * without a configuration change. The fragment is the web view's LoadingListener, toggling the
 * loading indicator and the back button, and its menu opens or copies the current URL. onCreate
 * must read the id before createContentView looks up the cache.
 */
package plus.spar.si.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.LocaleUtils;

import hu.spar.mobile.R;

import plus.spar.si.AppLogger;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.DebouncedClickListener;

/**
 * Jednoduchý prehliadač webu.
 */
public class SparWebViewFragment extends BaseFragment implements SparWebView.LoadingListener {

    /**
     * These argument keys are also the intent extra keys read by the activity's createFragment.
     */
    static final String ARG_URL = "WebView.argUrl";
    static final String ARG_TITLE = "WebView.argTitle";
    static final String ARG_UNIQUE_ID = "WebView.argUniqueId";

    // Web views kept across configuration changes, keyed by unique id
    private static final SparseArray<SparWebView> webViewCache = new SparseArray<>();

    private View backButton;
    private View refreshButton;

    private int uniqueId;

    private SparWebView webView;
    /**
     * True when the view came from the cache; onViewCreated then skips loading the URL so the page
     * and its history are kept.
     */
    private boolean restoredFromCache;

    public static SparWebViewFragment newInstance(@IdRes int uniqueId, String title, String url) {
        SparWebViewFragment fragment = new SparWebViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_UNIQUE_ID, uniqueId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullscreenBlocked() {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_webview, container, false);

        ViewGroup webViewContainer = parent.findViewById(R.id.placeholder_webview);
        backButton = parent.findViewById(R.id.iv_back);
        refreshButton = parent.findViewById(R.id.iv_refresh);

        // uniqueId was set in onCreate, which runs before the content view is created.
        webView = webViewCache.get(uniqueId);

        if (webView == null) {
            AppLogger.logInfo("Creating new webview: " + uniqueId);
            restoredFromCache = false;
            // Wrapping the activity lets a later fragment instance switch this view to its own
            // activity in the restore branch below.
            ContextWrapper context = new MutableContextWrapper(getActivity());
            this.webView = new SparWebView(context);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            webViewCache.put(uniqueId, webView);

            LocaleUtils.applyAppLanguage(getActivity());
        } else {
            AppLogger.logInfo("Webview is restored: " + uniqueId);
            restoredFromCache = true;
            Context context = webView.getContext();
            if (context instanceof MutableContextWrapper) {
                AppLogger.logInfo("Change webview context: " + uniqueId);
                ((MutableContextWrapper) context).setBaseContext(getActivity());
            }

            // A view can have only one parent, so the cached view is detached from the previous
            // container before addView below, which would otherwise throw.
            ViewParent parentView = webView.getParent();
            if (parentView != null && parentView instanceof ViewGroup) {
                AppLogger.logInfo("Remove webview from parent");
                ((ViewGroup) parentView).removeView(webView);
            }

        }

        webViewContainer.addView(webView);

        return parent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.uniqueId = getArguments().getInt(ARG_UNIQUE_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // During a configuration change the view stays cached for the next instance; otherwise it
        // is destroyed and removed, e.g. rotating keeps it while leaving the screen frees it.
        if (!getActivity().isChangingConfigurations()) {
            WebView webView = webViewCache.get(uniqueId);
            if (webView != null) {
                AppLogger.logInfo("Remove cached webview: " + uniqueId);

                webView.destroy();
                webViewCache.remove(uniqueId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this fragment's reference is dropped; the cache still holds the instance.
        webView = null;
    }

    @Override
    public int getMenuResId() {
        return R.menu.fragment_web_view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        String url = webView.getUrl();

        switch (item.getItemId()) {
            case R.id.action_open:
                ScreenOpener.openUrl(activity, url);
                return true;
            case R.id.action_copy:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The URL serves as both the clip label and the copied text.
                ClipData clip = ClipData.newPlainText(url, url);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getString(R.string.web_url_copied_toast), Toast.LENGTH_LONG).show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTitle(Context context) {
        // Falls back to an empty title when there are no arguments.
        return getArguments() != null ? getArguments().getString(ARG_TITLE) : "";
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Never blocks navigation, so URLs without the deep link scheme get the base WebViewClient
        // behavior.
        return false;
    }

    @Override
    public void onPageLoadStarted() {
        showLoading();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused only when really leaving; during a configuration change it keeps
        // running because the same view is reattached, while onResume resumes it in every case.
        if (!getActivity().isChangingConfigurations()) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setting the listener replays the start event if the view is still loading, e.g. a cached
        // view after rotation, so the loading indicator appears again.
        webView.setLoadingListener(this);
        if (!restoredFromCache) {
            webView.loadUrl(getArguments().getString(ARG_URL));
        }

        refreshButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                webView.reload();
            }
        });
    }

    @Override
    public void onPageLoadFinished() {
        hideLoading();
        // The back button is re-evaluated after every finished load; without history it is
        // disabled and its click listener removed.
        boolean canGoBack = webView.canGoBack();
        backButton.setEnabled(canGoBack);

        backButton.setOnClickListener(canGoBack
                ? new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                webView.goBack();
            }
        }
                : null);
    }

    @Override
    public void onCreateMenuItems(Menu menu) {
        super.onCreateMenuItems(menu);
    }

}
