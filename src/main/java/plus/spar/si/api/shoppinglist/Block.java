/*
 * Parcelable holding an int block number and a list of Lines, each of which holds Positions.
 * writeToParcel and the parcel constructor must handle the int and then the typed list in the same
 * order, or the fields read back wrong.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("unused")
public class Block implements Parcelable {

	public static final Creator<Block> CREATOR = new Creator<Block>() {
		@Override
		public Block createFromParcel(Parcel in) {
			return new Block(in);
		}

		@Override
		public Block[] newArray(int size) {
			return new Block[size];
		}
	};
	private int block;
	private List<Line> lines = null;

	protected Block(Parcel in) {
		block = in.readInt();
		lines = in.createTypedArrayList(Line.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBlock() {
		return block;
	}

	public List<Line> getLines() {
		return lines;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(block);
		dest.writeTypedList(lines);
	}
}
