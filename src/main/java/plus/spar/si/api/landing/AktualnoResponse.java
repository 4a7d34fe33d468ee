/*
 * Models the Dashboard reply that GetAktualnoTask parses, whose coupon that task may hand to
 * SuperShopDataManager. The three list getters replace a missing list with an immutable empty list
 * on first call and keep it in the field, so callers can iterate without null checks. The
 * single-object getters pass null straight through.
 */
package plus.spar.si.api.landing;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.TestOnly;

public class AktualnoResponse {
    private List<IPaper> ipapers;
    private boolean isNewData;
    private SuperShopSuperCoupon superShopCoupon;
    private List<Catalog> catalogs;
    private AktualnoNews news;
    private PrizeGame prizeGame;
    private AktualnoAppVersion appVersion;
    private TailormadeGreeting tailorMadeGreeting;
    private List<OrderedItem> itemGroups;
    private ShopsOrder shopsOrder;

    /**
     * Test-only constructor that leaves ipapers and superShopCoupon null, so getIPapers yields an
     * empty list and getSuperShopCoupon yields null.
     */
    @TestOnly
    public AktualnoResponse(List<Catalog> catalogs, AktualnoNews news, PrizeGame prizeGame,
                            AktualnoAppVersion appVersion, TailormadeGreeting tailorMadeGreeting,
                            List<OrderedItem> itemGroups, ShopsOrder shopsOrder) {
        this.catalogs = catalogs;
        this.news = news;
        this.prizeGame = prizeGame;
        this.appVersion = appVersion;
        this.tailorMadeGreeting = tailorMadeGreeting;
        this.itemGroups = itemGroups;
        this.shopsOrder = shopsOrder;
    }

    public AktualnoAppVersion getAppVersion() {
        return appVersion;
    }

    public List<Catalog> getCatalogs() {
        if (catalogs == null) {
            // Collections.emptyList is immutable, so a caller that adds to the returned list gets
            // UnsupportedOperationException.
            catalogs = Collections.emptyList();
        }
        return catalogs;
    }

    public List<IPaper> getIPapers() {
        if (ipapers == null) {
            ipapers = Collections.emptyList();
        }
        return ipapers;
    }

    public List<OrderedItem> getItemGroups() {
        if (itemGroups == null) {
            itemGroups = Collections.emptyList();
        }
        return itemGroups;
    }

    public AktualnoNews getNews() {
        return news;
    }

    public PrizeGame getPrizeGame() {
        return prizeGame;
    }

    public ShopsOrder getShopsOrder() {
        return shopsOrder;
    }

    public SuperShopSuperCoupon getSuperShopCoupon() {
        return superShopCoupon;
    }

    public TailormadeGreeting getTailorMadeGreeting() {
        return tailorMadeGreeting;
    }

    /**
     * This is the only setter, and it lets news be swapped after the object has been parsed.
     */
    public void setNews(AktualnoNews news) {
        this.news = news;
    }
}
