/*
 * Loyalty card model holding a balance, a barcode and a serial number, passed between components
 * as a Parcelable. As a CardInterface it reports LOYALTY_CARD, returns fixed nulls for creation
 * state, card info, error, dates and PIN, and returns itself from getCard; the subclasses shown
 * change only the card type. The display name comes from the signed-in user in DataManager, or
 * from a guest string when nobody is signed in. The Parcel order is balance, barcode, serial
 * number, overlay flag, and the Parcel constructor reads in that same order.
 */
package plus.spar.si.api.auth;

import android.os.Parcel;
import android.os.Parcelable;

import hu.spar.mobile.R;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import plus.spar.si.SparApplication;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.MySparCardType;
import plus.spar.si.api.catalog.Price;
import plus.spar.si.api.myspar.CardInterface;
import plus.spar.si.api.myspar.giftcard.CardError;
import plus.spar.si.api.myspar.giftcard.CardInfo;

public class Card implements Parcelable, CardInterface {

    public Card() {
    }

    @Nullable
    @Override
    public Boolean isCreated() {
        return null;
    }

    @Nullable
    @Override
    public CardInfo getCardInfo() {
        return null;
    }

    @Nullable
    @Override
    public CardError getError() {
        return null;
    }

    @Nullable
    @Override
    public Date getLastUpdated() {
        return null;
    }

    @Nullable
    @Override
    public Card getCard() {
        return this;
    }

    @Nullable
    @Override
    public String getPin() {
        return null;
    }

    /**
     * Ignores the given date, so getLastUpdated keeps returning null.
     */
    @Override
    public void setLastUpdated(@Nullable Date date) {

    }

    @NotNull
    @Override
    public MySparCardType getCardType() {
        return MySparCardType.LOYALTY_CARD;
    }

    /**
     * Looks up the user on every call, so the name follows sign-in and sign-out without rebuilding
     * the card.
     */
    @Nullable
    @Override
    public String getName() {
        SparUser user = DataManager.getInstance().getSignedInUser();
        if (user != null)
            return user.getFullName();
        return SparApplication.getInstance().getString(R.string.my_spar_guest_name);
    }

    @Nullable
    @Override
    public Date getValidTo() {
        return null;
    }

    public Card(Price balance, Barcode barcode, String serialNumber) {
        this.balance = balance;
        this.barcode = barcode;
        this.serialNumber = serialNumber;
    }

    private Price balance;
    private Barcode barcode;
    private String serialNumber;
    /**
     * The transient modifier keeps this flag out of Java serialization, but writeToParcel still
     * writes it as one byte and the Parcel constructor reads it back.
     */
    private transient boolean showOverlay;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A missing balance is replaced once with an empty Price and kept, so this getter never
     * returns null.
     */
    public Price getBalance() {
        if (balance == null)
            balance = new Price();
        return balance;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public boolean getShowOverlay() {
        return showOverlay;
    }

    public void setBarcode(Barcode barcode) {
        this.barcode = barcode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.balance, flags);
        dest.writeParcelable(this.barcode, flags);
        dest.writeString(this.serialNumber);
        dest.writeByte(this.showOverlay ? (byte) 1 : (byte) 0);
    }

    protected Card(Parcel in) {
        this.balance = in.readParcelable(Price.class.getClassLoader());
        this.barcode = in.readParcelable(Barcode.class.getClassLoader());
        this.serialNumber = in.readString();
        this.showOverlay = in.readByte() != 0;
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
