/*
 * Horizontally scrolling tab strip whose single LinearLayout holds an image tab at child 0,
 * followed by one text tab per item in tabs. Child index therefore equals item index plus one.
 * Text tab clicks go to selectTab, which applies single or multiple selection, centres a newly
 * selected tab and reports its item to the TabSelectedListener. The image tab opens the catalogue
 * filter for the fragment that was set. setTabsPreservingScroll either renames the existing views
 * or rebuilds them all. The first layout scrolls to the first selected tab.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import plus.spar.si.ScreenOpener;

public class SparSlidingTabLayout<T extends TailorMadeItem> extends HorizontalScrollView implements View.OnClickListener {
    public interface TabSelectedListener<T> {
        void onTabSelected(T item, boolean selected);
    }

    private Fragment fragment;
    /**
     * Raw type; it receives the item from tabs that matches the clicked child, and nothing for
     * programmatic selection.
     */
    private TabSelectedListener tabSelectedListener;
    /**
     * Must be set before setTabs, because the image tab's visibility is decided only when the
     * views are built.
     */
    private boolean multipleSelection;
    private LinearLayout tabContainer;
    private boolean firstLayout;
    /**
     * Must stay aligned with container children 1 to n; selectTab maps a child back with index -
     * 1.
     */
    private List<T> tabs;

    public SparSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.multipleSelection = false;
        this.tabs = Collections.emptyList();
        this.firstLayout = true;
        this.initLayout(context);
    }

    private int getTabScrollOffset(int index) {
        int offset = 0;
        if((index >= 0) && (index < this.tabContainer.getChildCount())) {
            int left = this.tabContainer.getChildAt(index).getLeft();
            int width = this.tabContainer.getChildAt(index).getMeasuredWidth();

            // Centres the tab: left 300, width 100 and a strip 400 wide give 300 - (400 - 100) / 2
            // = 150. Negative results for tabs near the start are clamped by the scroll view.
            offset = left - ((this.getMeasuredWidth() - width) / 2);
        }

        return offset;
    }

    private void initLayout(Context context) {
        this.setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to the full width when the tabs are narrower than
        // the strip.
        this.setFillViewport(true);

        int spacing = this.getResources().getDimensionPixelSize(R.dimen.tab_strip_spacing);
        this.tabContainer = new LinearLayout(context);
        this.tabContainer.setPadding(spacing, spacing, spacing, spacing);

        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        this.addView(this.tabContainer, -1, -2);
    }

    private void onFragmentTabClick(View view) {
        if(this.fragment != null) {
            ScreenOpener.openCatalogFilter(this.fragment);
        }
    }

    private void scrollToTab(int index) {
        if((index >= 0) && (index < this.tabContainer.getChildCount())) {
            this.smoothScrollTo(this.getTabScrollOffset(index), 0);
        }
    }

    private void selectTab(View tab, boolean notify) {
        boolean select = true;
        // In multiple mode tapping a selected tab deselects it. In single mode select stays true,
        // so tapping the selected tab returns below with no change and no callback.
        if(tab.isSelected() && (this.multipleSelection)) {
            select = false;
        }

        if(tab.isSelected() == select) {
            return;
        }

        // child 0 is the image tab, item tabs start at 1
        int index = 1;

        // The loop starts at 1, so the image tab's state is never changed here. Passing the image
        // tab in single mode matches no child and deselects every text tab.
        while(index < this.tabContainer.getChildCount()) {
            View child = this.tabContainer.getChildAt(index);
            if(tab == child) {
                tab.setSelected(select);

                if(select) {
                    this.scrollToTab(index);
                }

                TabSelectedListener listener = this.tabSelectedListener;
                if(listener != null && (notify)) {
                    listener.onTabSelected(this.tabs.get(index - 1), select);
                }
            }
            else if(!this.multipleSelection) {
                child.setSelected(false);
            }

            ++index;
        }
    }

    public void setTabs(List<T> items) {
        this.setTabsPreservingScroll(items, false);
    }

    public void setTabsPreservingScroll(List<T> items, boolean preserve) {
        this.tabs = items == null ? Collections.emptyList() : items;

        int childCount = this.tabContainer.getChildCount();
        List<T> currentTabs = this.tabs;

        int size = currentTabs.size();
        // Views are rebuilt only when the count differs; a list of the same size keeps the current
        // views, which take the new tabs' names.
        if(size + 1 == childCount) {
            for(int index = 0; index < size; ++index) {
                ((SparTextView)this.tabContainer.getChildAt(index + 1)).setText(currentTabs.get(index).getName());
            }
            return;
        }

        List<View> views = new ArrayList<>(size);
        Context context = this.getContext();
        ImageView imageTab = ((ImageView)ViewUtils.inflateChild(this.tabContainer, R.layout.item_tab_strip_image));

        imageTab.setBackground(ViewUtils.getCompatDrawable(context, R.drawable.tab_background_selector));
        imageTab.setOnClickListener(view -> this.onFragmentTabClick(view));

        // In multiple-selection mode the image tab is built but set to GONE.
        if(this.multipleSelection) {
            ViewUtils.setVisibleOrGone(false, imageTab);
        }

        views.add(imageTab);
        for(int index = 0; index < size; ++index) {
            T item = currentTabs.get(index);

            SparTextView textTab = ((SparTextView)ViewUtils.inflateChild(this.tabContainer, R.layout.item_tab_strip));

            textTab.setOnClickListener(this);

            textTab.setBackground(ViewUtils.getCompatDrawable(textTab.getContext(), item.isTailorMade() ? R.drawable.tab_tailor_background_selector : R.drawable.tab_background_selector));
            textTab.setText(item.getName());
            // Selection carries over by position: with preserve set, new tab i is selected only if
            // old child i + 1 existed and was selected.
            textTab.setSelected(preserve && (childCount > index + 1) && (this.tabContainer.getChildAt(index + 1).isSelected()));

            views.add(textTab);
        }

        // The offset is taken before the views are removed, and it is put back only when preserve
        // is set.
        int scrollX = this.getScrollX();
        this.tabContainer.removeAllViews();

        for(View view : views) {
            this.tabContainer.addView(view);
        }

        if(preserve) {
            this.scrollTo(scrollX, 0);
        }
    }

    /**
     * Takes a child index, so 0 is the image tab and item i is child i + 1. No listener is
     * notified.
     */
    public void selectTabAt(int index) {
        int childCount = this.tabContainer.getChildCount();
        if((index >= 0) && (index < childCount)) {
            this.selectTab(this.tabContainer.getChildAt(index), false);
        }
    }

    public void selectTabRelativeTo(T item, int offset) {
        // Item k is child k + 1, so an offset of 1 selects the item's own tab and 0 selects the
        // tab before it. An item not in the list gives indexOf -1, so an offset of 1 lands on the
        // image tab.
        this.selectTabAt(this.tabs.indexOf(item) + offset);
    }

    @Override
    public void onClick(View view) {
        this.selectTab(view, true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only once, after super has positioned the children, so that getLeft and the
        // measured widths are valid for centring.
        if(this.firstLayout) {
            this.firstLayout = false;

            int index = 0;
            while(index < this.tabContainer.getChildCount()) {
                View child = this.tabContainer.getChildAt(index);
                if(child.isSelected()) {
                    this.scrollToTab(index);
                    return;
                }

                ++index;
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setMultipleSelectionEnabled(boolean enabled) {
        this.multipleSelection = enabled;
    }

    public void setOnTabSelectedChangeListener(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }
}
