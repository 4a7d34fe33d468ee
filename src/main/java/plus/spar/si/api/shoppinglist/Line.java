/*
 * Parcelable row inside a Block, holding an int line number and its list of Positions, written and
 * read in the same order. A null positions list stays null through writeTypedList and
 * createTypedArrayList.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class Line implements Parcelable {

	public static final Creator<Line> CREATOR = new Creator<Line>() {
		@Override
		public Line createFromParcel(Parcel in) {
			return new Line(in);
		}

		@Override
		public Line[] newArray(int size) {
			return new Line[size];
		}
	};
	private int line;
	private List<Position> positions = null;

	protected Line(Parcel in) {
		line = in.readInt();
		positions = in.createTypedArrayList(Position.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getLine() {
		return line;
	}

	public List<Position> getPositions() {
		return positions;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(line);
		dest.writeTypedList(positions);
	}
}
