/*
 * Field-less Parcelable marker. CREATOR goes through the protected Parcel constructor, which reads
 * nothing and skips the public constructor's log line. readFromParcel and writeToParcel are
 * likewise empty, so the parcelled form holds no data.
 */
package plus.spar.si.api.event;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.AppLogger;

public class SignOutEvent implements Parcelable {

	public SignOutEvent() {
		AppLogger.logInfo("EventBus - SIGN_OUT_EVENT");
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel source) {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	protected SignOutEvent(Parcel in) {
	}

	public static final Parcelable.Creator<SignOutEvent> CREATOR = new Parcelable.Creator<SignOutEvent>() {
		@Override
		public SignOutEvent createFromParcel(Parcel source) {
			return new SignOutEvent(source);
		}

		@Override
		public SignOutEvent[] newArray(int size) {
			return new SignOutEvent[size];
		}
	};


}
