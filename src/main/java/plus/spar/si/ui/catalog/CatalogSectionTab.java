/*
 * Immutable model of one section tab. CatalogTabScrollSync reads its tab index and scroll position
 * when the user picks the tab, and the name and tailor-made flag are exposed through
 * TailorMadeItem.
 */
package plus.spar.si.ui.catalog;

import plus.spar.si.ui.controls.TailorMadeItem;

class CatalogSectionTab implements TailorMadeItem {
    private final int             tabIndex;
    /**
     * This is the adapter position the list smooth-scrolls to when this tab is picked by hand.
     */
    private final int             scrollPosition;
    private final String          name;
    private final boolean         tailorMade;

    public CatalogSectionTab(final int tabIndex, final int scrollPosition, final String name,
                final boolean tailorMade) {
        this.tabIndex = tabIndex;
        this.scrollPosition = scrollPosition;
        this.name = name;
        this.tailorMade = tailorMade;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isTailorMade() {
        return tailorMade;
    }
}
