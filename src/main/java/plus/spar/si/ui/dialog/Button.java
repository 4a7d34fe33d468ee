/*
 * Carries a dialog button's numeric id, label and optional bundle of extras, and can travel inside
 * a Parcel or Bundle. The fields have no setters.
 */
package plus.spar.si.ui.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Button implements Parcelable {

    /**
     * Rebuilds a Button through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Button> CREATOR = new Parcelable.Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel source) {
            return new Button(source);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };

    private int id;
    private String text;
    private Bundle extras;

    public Button(int id, String text, Bundle extras) {
        this.id = id;
        this.text = text;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Button{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", extras=" + extras +
                '}';
    }

    /**
     * The write order id, text, extras must match the read order in Button(Parcel). Changing one
     * without the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeBundle(this.extras);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Text and extras come back null if
     * they were written as null.
     */
    protected Button(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        this.extras = in.readBundle();
    }
}
