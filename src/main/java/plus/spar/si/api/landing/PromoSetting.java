/*
 * Holds five display values for a promo (a logo, two theme texts, a top title and a nullable flag)
 * and moves them between Android components as a Parcelable. An instance comes either from the
 * no-argument constructor or from CREATOR, which rebuilds it from a Parcel through the protected
 * constructor. The protected constructor must read the values in exactly the order writeToParcel
 * writes them, or each value lands in the wrong field.
 */
package plus.spar.si.api.landing;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoSetting implements Parcelable {

    //region Fields
    private String promoLogo;
    private String themeText1;
    private String themeText2;
    private String topTitleName;
    /**
     * Kept as a Boolean object, not a primitive, so a missing value stays null through parcelling
     * instead of turning into false.
     */
    private Boolean upToSelection;
    //endregion


    //region Constructor
    public PromoSetting() {}
    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.promoLogo);
        dest.writeString(this.themeText1);
        dest.writeString(this.themeText2);
        dest.writeString(this.topTitleName);
        // writeValue stores a type tag with the value, so null survives; the matching readValue in
        // the Parcel constructor must stay last.
        dest.writeValue(this.upToSelection);
    }

    protected PromoSetting(Parcel in) {
        this.promoLogo = in.readString();
        this.themeText1 = in.readString();
        this.themeText2 = in.readString();
        this.topTitleName = in.readString();
        this.upToSelection = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<PromoSetting> CREATOR = new Creator<PromoSetting>() {
        @Override
        public PromoSetting createFromParcel(Parcel source) {
            return new PromoSetting(source);
        }

        @Override
        public PromoSetting[] newArray(int size) {
            return new PromoSetting[size];
        }
    };
    //endregion


    //region Accessors
    public String getPromoLogo() {
        return promoLogo;
    }

    public String getThemeText1() {
        return themeText1;
    }

    public String getThemeText2() {
        return themeText2;
    }

    public String getTopTitleName() {
        return topTitleName;
    }

    public Boolean isUpToSelection() {
        return upToSelection;
    }
    //endregion
}
