/*
 * Describes one promotional catalog as delivered in JSON, where Gson maps the my5Activated key
 * onto myFavouritesActivated, and lets it travel between Android components as a Parcelable.
 * Writing and reading the parcel follow one fixed field order, and a null date is encoded as -1.
 * getOnlyCatalog and the CatalogResponse constructor turn a CatalogResponse into a plain Catalog
 * by copying all of its Catalog fields.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import plus.spar.si.api.catalog.CatalogResponse;
import plus.spar.si.api.catalog.PromoType;

public class Catalog implements Parcelable {
    private int id;
    private String image;
    private String title;
    private String termsCond;
    private Date startDate;
    private Date endDate;
    @SerializedName("my5Activated")
    private boolean myFavouritesActivated;
    private PromoSetting promoSetting;
    /**
     * Kept as the raw int from the server; getPromoType converts it with PromoType.fromValue on
     * every call.
     */
    private int promoType;
    private int promoArticleCount;
    private boolean preview;
    private boolean isTailorMade;
    private String sliderImage;

    public Catalog() { }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    /**
     * When this object is a CatalogResponse, the method copies the Catalog fields into a new plain
     * Catalog, dropping the subclass's own data. Any other instance is returned unchanged as the
     * same object.
     */
    public Catalog getOnlyCatalog() {
        if (this instanceof CatalogResponse)
            return new Catalog((CatalogResponse) this);
        else return this;
    }

    public int getPromoArticleCount() {
        return promoArticleCount;
    }

    public PromoSetting getPromoSetting() {
        return promoSetting;
    }

    public PromoType getPromoType() {
        return PromoType.fromValue(promoType);
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTermsCond() {
        return termsCond;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMyFavouritesActivated() {
        return myFavouritesActivated;
    }

    public boolean isPreview() {
        return preview;
    }

    public boolean isTailorMade() {
        return isTailorMade;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.image);
        dest.writeString(this.sliderImage);
        dest.writeString(this.title);
        dest.writeString(this.termsCond);
        // A null date is written as -1 and read back as null, so a date whose time is exactly -1
        // ms would also read back as null.
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.myFavouritesActivated ? (byte) 1 : (byte) 0);
        // promoSetting is nested as its own Parcelable, may be null, and is read back with
        // PromoSetting's class loader.
        dest.writeParcelable(this.promoSetting, flags);
        dest.writeInt(this.promoType);
        dest.writeInt(this.promoArticleCount);
        dest.writeByte(this.preview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTailorMade ? (byte) 1 : (byte) 0);
    }

    /**
     * Parameter order puts sliderImage right after image, matching the parcel order rather than
     * the field declaration order.
     */
    public Catalog(int id, String image, String sliderImage, String title, String termsCond, Date startDate,
                   Date endDate, boolean myFavouritesActivated, PromoSetting promoSetting, int promoType,
                   int promoArticleCount, boolean preview, boolean isTailorMade) {
        this.id = id;
        this.image = image;
        this.sliderImage = sliderImage;
        this.title = title;
        this.termsCond = termsCond;
        this.startDate = startDate;
        this.endDate = endDate;
        this.myFavouritesActivated = myFavouritesActivated;
        this.promoSetting = promoSetting;
        this.promoType = promoType;
        this.promoArticleCount = promoArticleCount;
        this.preview = preview;
        this.isTailorMade = isTailorMade;
    }

    public Catalog(CatalogResponse catalogResponse) {
        // The promo type goes through getPromoType().getValue() to recover the raw int, so if
        // getPromoType returns null this constructor throws NullPointerException.
        this(catalogResponse.getId(), catalogResponse.getImage(), catalogResponse.getSliderImage(),
                catalogResponse.getTitle(), catalogResponse.getTermsCond(),
                catalogResponse.getStartDate(), catalogResponse.getEndDate(),
                catalogResponse.isMyFavouritesActivated(), catalogResponse.getPromoSetting(),
                catalogResponse.getPromoType().getValue(), catalogResponse.getPromoArticleCount(),
                catalogResponse.isPreview(), catalogResponse.isTailorMade());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on only
     * one side shifts every later field.
     */
    protected Catalog(Parcel in) {
        this.id = in.readInt();
        this.image = in.readString();
        this.sliderImage = in.readString();
        this.title = in.readString();
        this.termsCond = in.readString();
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        this.myFavouritesActivated = in.readByte() != 0;
        this.promoSetting = in.readParcelable(PromoSetting.class.getClassLoader());
        this.promoType = in.readInt();
        this.promoArticleCount = in.readInt();
        this.preview = in.readByte() != 0;
        this.isTailorMade = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Catalog> CREATOR = new Parcelable.Creator<Catalog>() {
        @Override
        public Catalog createFromParcel(Parcel source) {
            return new Catalog(source);
        }

        @Override
        public Catalog[] newArray(int size) {
            return new Catalog[size];
        }
    };
}
