/*
 * Field-less Parcelable marker. Nothing is written to the Parcel, and CREATOR builds copies
 * through the public constructor, which logs an info line on each call.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class UserActivationUpdatedEvent implements Parcelable {
	public UserActivationUpdatedEvent() {
		AppLogger.logInfo("EventBus - USER_ACTIVATION_UPDATED_EVENT");
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writing nothing keeps the parcelled form empty, which matches createFromParcel, since it
	 * reads no data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<UserActivationUpdatedEvent> CREATOR = new Parcelable.Creator<UserActivationUpdatedEvent>() {
		@Override
		public UserActivationUpdatedEvent createFromParcel(Parcel source) {
			return new UserActivationUpdatedEvent();
		}

		@Override
		public UserActivationUpdatedEvent[] newArray(int size) {
			return new UserActivationUpdatedEvent[size];
		}
	};
}
