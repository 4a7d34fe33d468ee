/*
 * Event carrying the selected navigation action id as an int, logged on creation and parcelable.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class MainActivityTabClickedEvent implements Parcelable {

    private int selectedNavActionId;

    public MainActivityTabClickedEvent(int selectedNavActionId) {
        this.selectedNavActionId = selectedNavActionId;
        AppLogger.logInfo("EventBus - MainActivityTabClickedEvent");
    }

    public int getSelectedNavActionId() {
        return selectedNavActionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overwrites the id of an existing instance by reading one int, exactly as the parcel
     * constructor does; the parcel must be positioned where writeToParcel put that int.
     */
    public void readFromParcel(Parcel source) {
        this.selectedNavActionId = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int is written; an id of 7 is read back as 7 by either readFromParcel or the parcel
        // constructor.
        dest.writeInt(this.selectedNavActionId);
    }

    protected MainActivityTabClickedEvent(Parcel in) {
        this.selectedNavActionId = in.readInt();
    }

    public static final Parcelable.Creator<MainActivityTabClickedEvent> CREATOR = new Parcelable.Creator<MainActivityTabClickedEvent>() {
        @Override
        public MainActivityTabClickedEvent createFromParcel(Parcel source) {
            return new MainActivityTabClickedEvent(source);
        }

        @Override
        public MainActivityTabClickedEvent[] newArray(int size) {
            return new MainActivityTabClickedEvent[size];
        }
    };
}
