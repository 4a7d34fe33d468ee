/*
 * Common read-only contract for every catalog entry: ids, title, description, validity dates and
 * texts, store flags, terms link, and sharing, preview and expiry flags. It extends Parcelable, so
 * implementations can be passed through a Parcel.
 */
package plus.spar.si.api.catalog;

import android.os.Parcelable;

import java.util.Date;

public interface CatalogItemBase extends Parcelable {

    int getAppLayout();

    Long getCatalogId();

    CatalogItem getFullItem();

    long getId();

    Long getLeafLayID();

    String getPromoDescription();

    String getPromoNumber();

    String getPromoTitle();

    Date getPromoValidFrom();

    String getPromoValidLongText();

    String getPromoValidPreviewText();

    String getPromoValidShortText();

    Date getPromoValidTo();

    boolean getStoresType1();

    boolean getStoresType2();

    boolean getStoresType3();

    String getTermsUrl();

    boolean isDisableShare();

    boolean isExpired();

    boolean isPreview();

    boolean isShareable();

    boolean isTailorMade();
}
