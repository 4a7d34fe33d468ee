/*
 * Innermost Parcelable of the Block, Line and Position nesting, carrying two strings, a float and
 * two ints. writeToParcel and the parcel constructor must list the five fields in the same order
 * and with the same types. Swapping position and type would still compile but would exchange their
 * values.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")

public class Position implements Parcelable {

	public static final Creator<Position> CREATOR = new Creator<Position>() {
		@Override
		public Position createFromParcel(Parcel in) {
			return new Position(in);
		}

		@Override
		public Position[] newArray(int size) {
			return new Position[size];
		}
	};
	private String content;
	private String format;
	private float len;
	private int position;
	private int type;

	protected Position(Parcel in) {
		content = in.readString();
		format = in.readString();
		len = in.readFloat();
		position = in.readInt();
		type = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public String getFormat() {
		return format;
	}

	public float getLen() {
		return len;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
		dest.writeString(format);
		dest.writeFloat(len);
		dest.writeInt(position);
		dest.writeInt(type);
	}
}
