/*
 * Holds one catalog entry, a promotion or a coupon, as a flat set of display fields, and serves it
 * through the CatalogPromotion, CatalogPlainCoupon and CatalogImageCoupon views. Raw integer codes
 * for type, subtype, state, barcode type and layout are kept as read and turned into enums lazily
 * on the first getter call, then cached. Identity is the numeric id alone, so equality and hashing
 * ignore every other field. The Parcelable pair, writeToParcel and the Parcel constructor, copies
 * the fields in one fixed order that both sides must keep identical.
 */
package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.TestOnly;

public class CatalogItem implements CatalogPromotion, CatalogPlainCoupon, CatalogImageCoupon, Parcelable {

    /**
     * Required by Parcelable; rebuilds items through the protected Parcel constructor and
     * allocates typed arrays for the framework.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return new CatalogItem(in);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
    /**
     * Sole identity key: equals, hashCode and toString read only this value.
     */
    private long id;
    /**
     * Raw code behind getType; translated into catalogType on first read.
     */
    private int type;
    /**
     * Raw code behind getCouponSubtype, translated once into couponSubtype.
     */
    private int subtype;
    private String freeText1;
    private String freeText2;
    private String promoNumber;
    private String promoPicture;
    private String promoPictureLarge;
    private String promoTitle;
    private String promoDescription;
    private String promoHighlight;

    private String promoHighlight_1;
    private String promoHighlight_2;

    private String promoInfoBottom1;
    private String promoInfoBottom2;

    /**
     * Fallback terms link; getTermsUrl returns it only when promoTermCond is null or empty.
     */
    private String leafletTermCond;
    private String promoTermCond;

    private String freeText3;
    private String brandLogo1;
    private String brandLogo2;
    private String brandLogo3;
    private boolean storesType1;

    private boolean storesType2;
    private boolean storesType3;

    private String promoMainRow1;
    private boolean promoMainRow1Striked;
    private String promoMainRow2;

    private String promoMainRow2_1;
    private String promoMainRow2_2;

    private boolean promoMainRow2Striked;
    private String promoMainRow3;
    private boolean promoMainRow3Striked;
    private String promoPercentage;
    private String promoPrefix;
    private String promoGratisValue;
    private String promoMainRow4;
    private String couponBarcode;
    private String promoHeadline;
    private String promoValueFrom;
    private String promoValueTo;
    /**
     * This flag alone does not make an item shareable; isShareable also needs a non-empty
     * shareableLink.
     */
    private boolean shareable;
    private String shareableLink;
    private String promoValidShortText;
    private String promoValidLongText;
    private String promoValidPreviewText;

    private String promoPriceText;

    // prices
    private Price promoPrice;
    private Price regularPrice;

    // dates
    private Date promoValidFrom;
    private Date promoValidTo;
    private Date lastUsage;

    // ints
    private int barcodeType;
    /**
     * Raw coupon state; setState keeps it and couponStateType in step, while getStateType fills
     * the cache lazily otherwise.
     */
    private int state;
    private int appLayout;
    private int ssPoints;

    /**
     * Raw int written and read as is; unlike the other int codes it gets no enum translation here.
     */
    private int background;

    // longs
    private Long catalogId;
    private Long leafLayID;

    // enums
    private CatalogItemType catalogType;
    private BarcodeType barcodeTypeEnum;
    private CouponStateType couponStateType;
    private CatalogAppLayoutType appLayoutType;

    private CouponSubtype couponSubtype;
    /**
     * Has no int source here; it is returned as stored and parceled directly, unlike the
     * neighbouring caches.
     */
    private CouponBackground couponBackground;

    // unit prices
    private String unitPrice1;
    private String unitPrice2;
    private String unitPrice3;
    private String unitPrice4;
    private String unitPrice5;

    private String unitNormalPrice1;
    private String unitNormalPrice2;
    private String unitNormalPrice3;
    private String unitNormalPrice4;
    private String unitNormalPrice5;

    // booleans
    private boolean isExpired;
    private boolean preview;
    private boolean isTailorMade;
    private boolean disableShare;

    /**
     * Gson fills this field from the JSON key sparPlus rather than from the field name.
     */
    @SerializedName("sparPlus")
    private boolean superShopItem;

    /**
     * Leaves every field at its Java default, so object fields stay null and the enum caches empty
     * until set.
     */
    public CatalogItem() {

    }

    /**
     * 0 because the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares ids only. A null or non-CatalogItem argument makes the cast or getId throw, and the
     * catch turns that into false; two items with equal ids are equal whatever their other fields
     * hold.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        try {
            CatalogItem i = (CatalogItem) obj;
            return this.id == i.getId();
        } catch (Exception e) {
            // not a comparable item
        }

        return false;
    }

    /**
     * Same mixing as Long.hashCode, so equal ids give equal hashes as equals requires; for id
     * 0x100000002 the high word 1 XOR the low word 2 gives 3.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int getAppLayout() {
        return appLayout;
    }

    /**
     * Converts appLayout on the first call and reuses the cached enum after that.
     */
    public CatalogAppLayoutType getAppLayoutType() {
        if (appLayoutType == null) {
            this.appLayoutType = CatalogAppLayoutType.fromValue(appLayout);
        }

        return appLayoutType;
    }

    public int getBackground() {
        return background;
    }

    /**
     * Same lazy pattern: barcodeType is translated on the first call and the enum kept in
     * barcodeTypeEnum.
     */
    @Override
    public BarcodeType getBarcodeType() {
        if (barcodeTypeEnum == null) {
            this.barcodeTypeEnum = BarcodeType.fromValue(barcodeType);
        }

        return barcodeTypeEnum;
    }

    @Override
    public String getBrandLogo1() {
        return brandLogo1;
    }

    @Override
    public String getBrandLogo2() {
        return brandLogo2;
    }

    @Override
    public String getBrandLogo3() {
        return brandLogo3;
    }

    @Override
    public Long getCatalogId() {
        return catalogId;
    }

    @Override
    public CouponBackground getCouponBackground() {
        return couponBackground;
    }

    @Override
    public String getCouponBarcode() {
        return couponBarcode;
    }

    /**
     * Translates subtype once and caches it in couponSubtype.
     */
    @Override
    public CouponSubtype getCouponSubtype() {
        if (couponSubtype == null) {
            this.couponSubtype = CouponSubtype.fromValue(subtype);
        }

        return couponSubtype;
    }

    @Override
    public String getFreeText1() {
        return freeText1;
    }

    @Override
    public String getFreeText2() {
        return freeText2;
    }

    @Override
    public String getFreeText3() {
        return freeText3;
    }

    /**
     * Already the full record, so it returns itself; callers holding a narrower interface use this
     * to reach every field.
     */
    @Override
    public CatalogItem getFullItem() {
        return this;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Date getLastUsage() {
        return lastUsage;
    }

    @Override
    public Long getLeafLayID() {
        return leafLayID;
    }

    @Override
    public String getPromoDescription() {
        return promoDescription;
    }

    @Override
    public String getPromoGratisValue() {
        return promoGratisValue;
    }

    @Override
    public String getPromoHeadline() {
        return promoHeadline;
    }

    @Override
    public String getPromoHighlight() {
        return promoHighlight;
    }

    @Override
    public String getPromoHighlight1() {
        return promoHighlight_1;
    }

    @Override
    public String getPromoHighlight2() {
        return promoHighlight_2;
    }

    @Override
    public String getPromoInfoBottom1() {
        return promoInfoBottom1;
    }

    @Override
    public String getPromoInfoBottom2() {
        return promoInfoBottom2;
    }

    @Override
    public String getPromoMainRow1() {
        return promoMainRow1;
    }

    @Override
    public String getPromoMainRow2() {
        return promoMainRow2;
    }

    @Override
    public String getPromoMainRow2_1() {
        return promoMainRow2_1;
    }

    @Override
    public String getPromoMainRow2_2() {
        return promoMainRow2_2;
    }

    @Override
    public String getPromoMainRow3() {
        return promoMainRow3;
    }

    @Override
    public String getPromoMainRow4() {
        return promoMainRow4;
    }

    /**
     * A missing promo number comes back as an empty string, so callers get a non-null value
     * without their own check.
     */
    @Override
    public String getPromoNumber() {
        if (promoNumber == null) {
            return "";
        }
        return promoNumber;
    }

    @Override
    public String getPromoPercentage() {
        return promoPercentage;
    }

    @Override
    public String getPromoPicture() {
        return promoPicture;
    }

    @Override
    public String getPromoPictureLarge() {
        return promoPictureLarge;

    }

    @Override
    public String getPromoPrefix() {
        return promoPrefix;
    }

    @Override
    public Price getPromoPrice() {
        return promoPrice;
    }

    @Override
    public String getPromoPriceText() {
        return promoPriceText;
    }

    @Override
    public String getPromoTitle() {
        return promoTitle;
    }

    @Override
    public Date getPromoValidFrom() {
        return promoValidFrom;
    }

    @Override
    public String getPromoValidLongText() {
        return promoValidLongText;
    }

    @Override
    public String getPromoValidPreviewText() {
        return promoValidPreviewText;
    }

    @Override
    public String getPromoValidShortText() {
        return promoValidShortText;
    }

    @Override
    public Date getPromoValidTo() {
        return promoValidTo;
    }

    @Override
    public String getPromoValueFrom() {
        return promoValueFrom;
    }

    @Override
    public String getPromoValueTo() {
        return promoValueTo;
    }

    @Override
    public Price getRegularPrice() {
        return regularPrice;
    }

    public String getShareableLink() {
        return shareableLink;
    }

    @Override
    public int getSsPoints() {
        return ssPoints;
    }

    /**
     * Lazily cached like the other enums; setState refreshes this cache so a later state change is
     * not hidden behind an old value.
     */
    @Override
    public CouponStateType getStateType() {
        if (couponStateType == null) {
            this.couponStateType = CouponStateType.fromValue(state);
        }

        return couponStateType;
    }

    @Override
    public boolean getStoresType1() {
        return storesType1;
    }

    @Override
    public boolean getStoresType2() {
        return storesType2;
    }

    @Override
    public boolean getStoresType3() {
        return storesType3;
    }

    /**
     * Prefers the promotion's own terms and falls back to leafletTermCond when promoTermCond is
     * null or empty; the fallback may itself be null.
     */
    @Override
    public String getTermsUrl() {
        if (!TextUtils.isEmpty(promoTermCond)) {
            return promoTermCond;
        }

        return leafletTermCond;
    }

    /**
     * Returns catalogType if already set, including a value forced by setCatalogType; otherwise
     * translates type, where an unmatched code such as 7 gives Unknown.
     */
    public CatalogItemType getType() {
        if (catalogType == null) {
            this.catalogType = CatalogItemType.fromValue(type);
        }

        return catalogType;
    }

    @Override
    public String getUnitNormalPrice1() {
        return unitNormalPrice1;
    }

    @Override
    public String getUnitNormalPrice2() {
        return unitNormalPrice2;
    }

    @Override
    public String getUnitNormalPrice3() {
        return unitNormalPrice3;
    }

    @Override
    public String getUnitNormalPrice4() {
        return unitNormalPrice4;
    }

    @Override
    public String getUnitNormalPrice5() {
        return unitNormalPrice5;
    }

    @Override
    public String getUnitPrice1() {
        return unitPrice1;
    }

    @Override
    public String getUnitPrice2() {
        return unitPrice2;
    }

    @Override
    public String getUnitPrice3() {
        return unitPrice3;
    }

    @Override
    public String getUnitPrice4() {
        return unitPrice4;
    }

    @Override
    public String getUnitPrice5() {
        return unitPrice5;
    }

    @Override
    public boolean isDisableShare() {
        return disableShare;
    }

    @Override
    public boolean isExpired() {
        return isExpired;
    }

    @Override
    public boolean isPreview() {
        return preview;
    }

    @Override
    public boolean isPromoMainRow1Striked() {
        return promoMainRow1Striked;
    }

    @Override
    public boolean isPromoMainRow2Striked() {
        return promoMainRow2Striked;
    }

    @Override
    public boolean isPromoMainRow3Striked() {
        return promoMainRow3Striked;
    }

    /**
     * True only when the flag is set and a link exists: shareable true with shareableLink null or
     * empty still yields false.
     */
    @Override
    public boolean isShareable() {
        return shareable && !TextUtils.isEmpty(shareableLink);
    }

    @Override
    public boolean isSuperShopItem() {
        return superShopItem;
    }

    @Override
    public boolean isTailorMade() {
        return isTailorMade;
    }

    /**
     * Derived from the state enum: true only for Once or Reusable, false for every other state.
     */
    @Override
    public boolean isUsed() {
        return getStateType() == CouponStateType.Once || getStateType() == CouponStateType.Reusable;
    }

    /**
     * Overwrites the cache directly without touching type, so getType returns this value even if
     * it disagrees with type; the override is not parceled and is lost across a parcel round trip.
     */
    @TestOnly
    public void setCatalogType(CatalogItemType type) {
        this.catalogType = type;
    }

    /**
     * Updates the raw code and recomputes the cached enum together, so getStateType and isUsed see
     * the new state at once.
     */
    public void setState(int state) {
        this.state = state;
        this.couponStateType = CouponStateType.fromValue(state);
    }

    @Override
    public String toString() {
        return "CatalogItem{" +
                "id=" + id +
                '}';
    }

    /**
     * Writes every persisted field in a fixed order that the Parcel constructor reads back one for
     * one; adding, removing or reordering a write without the same change there shifts every later
     * read. Booleans go as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.subtype);
        dest.writeString(this.promoNumber);
        dest.writeString(this.promoPicture);
        dest.writeString(this.promoPictureLarge);
        dest.writeString(this.promoTitle);
        dest.writeString(this.promoDescription);
        dest.writeParcelable(this.promoPrice, flags);
        dest.writeString(this.promoHighlight);
        dest.writeString(this.promoInfoBottom1);
        dest.writeString(this.promoInfoBottom2);
        // Dates go as epoch milliseconds, with -1 standing for null.
        dest.writeLong(this.promoValidFrom != null ? this.promoValidFrom.getTime() : -1);
        dest.writeLong(this.promoValidTo != null ? this.promoValidTo.getTime() : -1);
        dest.writeString(this.freeText1);
        dest.writeString(this.freeText2);
        dest.writeString(this.leafletTermCond);
        dest.writeString(this.promoTermCond);
        dest.writeString(this.freeText3);
        dest.writeString(this.brandLogo1);
        dest.writeString(this.brandLogo2);
        dest.writeString(this.brandLogo3);
        dest.writeByte(this.storesType1 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.storesType2 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.storesType3 ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoMainRow1);
        dest.writeByte(this.promoMainRow1Striked ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoMainRow2);
        dest.writeByte(this.promoMainRow2Striked ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoMainRow3);
        dest.writeByte(this.promoMainRow3Striked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.superShopItem ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoPercentage);
        dest.writeString(this.promoPrefix);
        dest.writeString(this.promoGratisValue);
        dest.writeString(this.promoMainRow4);
        dest.writeString(this.couponBarcode);
        dest.writeInt(this.barcodeType);
        dest.writeString(this.promoHeadline);
        dest.writeString(this.promoValueFrom);
        dest.writeString(this.promoValueTo);
        dest.writeParcelable(this.regularPrice, flags);
        dest.writeByte(this.shareable ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareableLink);
        dest.writeLong(this.lastUsage != null ? this.lastUsage.getTime() : -1);
        dest.writeInt(this.state);
        dest.writeString(this.promoValidShortText);
        dest.writeString(this.promoValidLongText);
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeInt(this.appLayout);
        dest.writeInt(this.ssPoints);
        dest.writeString(this.promoMainRow2_1);
        dest.writeString(this.promoMainRow2_2);
        dest.writeString(this.promoHighlight_1);
        dest.writeString(this.promoHighlight_2);
        dest.writeString(this.promoPriceText);
        dest.writeString(this.unitPrice1);
        dest.writeString(this.unitPrice2);
        dest.writeString(this.unitPrice3);
        dest.writeString(this.unitPrice4);
        dest.writeString(this.unitPrice5);
        dest.writeString(this.unitNormalPrice1);
        dest.writeString(this.unitNormalPrice2);
        dest.writeString(this.unitNormalPrice3);
        dest.writeString(this.unitNormalPrice4);
        dest.writeString(this.unitNormalPrice5);
        dest.writeByte(this.preview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTailorMade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disableShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.promoValidPreviewText);
        // Boxed ids are unboxed to long, with -1 as the null marker.
        dest.writeLong(this.catalogId != null ? this.catalogId : -1);
        dest.writeLong(this.leafLayID != null ? this.leafLayID : -1);
        dest.writeInt(this.background);
        dest.writeParcelable(this.couponBackground, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the enum caches stay null and
     * are rebuilt from the ints on the first getter call.
     */
    protected CatalogItem(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.subtype = in.readInt();
        this.promoNumber = in.readString();
        this.promoPicture = in.readString();
        this.promoPictureLarge = in.readString();
        this.promoTitle = in.readString();
        this.promoDescription = in.readString();
        // Price objects are unparceled with Price's class loader so the framework can instantiate
        // them.
        this.promoPrice = in.readParcelable(Price.class.getClassLoader());
        this.promoHighlight = in.readString();
        this.promoInfoBottom1 = in.readString();
        this.promoInfoBottom2 = in.readString();
        long tmpPromoValidFrom = in.readLong();
        // -1 maps back to null; any other value becomes a Date at that millisecond.
        this.promoValidFrom = tmpPromoValidFrom == -1 ? null : new Date(tmpPromoValidFrom);
        long tmpPromoValidTo = in.readLong();
        this.promoValidTo = tmpPromoValidTo == -1 ? null : new Date(tmpPromoValidTo);
        this.freeText1 = in.readString();
        this.freeText2 = in.readString();
        this.leafletTermCond = in.readString();
        this.promoTermCond = in.readString();
        this.freeText3 = in.readString();
        this.brandLogo1 = in.readString();
        this.brandLogo2 = in.readString();
        this.brandLogo3 = in.readString();
        this.storesType1 = in.readByte() != 0;
        this.storesType2 = in.readByte() != 0;
        this.storesType3 = in.readByte() != 0;
        this.promoMainRow1 = in.readString();
        this.promoMainRow1Striked = in.readByte() != 0;
        this.promoMainRow2 = in.readString();
        this.promoMainRow2Striked = in.readByte() != 0;
        this.promoMainRow3 = in.readString();
        this.promoMainRow3Striked = in.readByte() != 0;
        this.superShopItem = in.readByte() != 0;
        this.promoPercentage = in.readString();
        this.promoPrefix = in.readString();
        this.promoGratisValue = in.readString();
        this.promoMainRow4 = in.readString();
        this.couponBarcode = in.readString();
        this.barcodeType = in.readInt();
        this.promoHeadline = in.readString();
        this.promoValueFrom = in.readString();
        this.promoValueTo = in.readString();
        this.regularPrice = in.readParcelable(Price.class.getClassLoader());
        this.shareable = in.readByte() != 0;
        this.shareableLink = in.readString();
        long tmpLastUsage = in.readLong();
        this.lastUsage = tmpLastUsage == -1 ? null : new Date(tmpLastUsage);
        this.state = in.readInt();
        this.promoValidShortText = in.readString();
        this.promoValidLongText = in.readString();
        this.isExpired = in.readByte() != 0;
        this.appLayout = in.readInt();
        this.ssPoints = in.readInt();
        this.promoMainRow2_1 = in.readString();
        this.promoMainRow2_2 = in.readString();
        this.promoHighlight_1 = in.readString();
        this.promoHighlight_2 = in.readString();
        this.promoPriceText = in.readString();
        this.unitPrice1 = in.readString();
        this.unitPrice2 = in.readString();
        this.unitPrice3 = in.readString();
        this.unitPrice4 = in.readString();
        this.unitPrice5 = in.readString();
        this.unitNormalPrice1 = in.readString();
        this.unitNormalPrice2 = in.readString();
        this.unitNormalPrice3 = in.readString();
        this.unitNormalPrice4 = in.readString();
        this.unitNormalPrice5 = in.readString();
        this.preview = in.readByte() != 0;
        this.isTailorMade = in.readByte() != 0;
        this.disableShare = in.readByte() != 0;
        this.promoValidPreviewText = in.readString();
        long tmpCatalogId = in.readLong();
        // -1 restores a null id; other values are autoboxed.
        this.catalogId = tmpCatalogId != -1 ? tmpCatalogId : null;
        long tmpLeafLayID = in.readLong();
        this.leafLayID = tmpLeafLayID != -1 ? tmpLeafLayID : null;
        this.background = in.readInt();
        this.couponBackground = in.readParcelable(CouponBackground.class.getClassLoader());
    }
}
