/*
 * Parcelable article record with an id, a title, two image URLs, an EAN code and a list of Blocks,
 * plus a fromEanScan flag. SearchArticleByTask sets the flag after an EAN lookup. It is written as
 * one byte and read back as true when non-zero. writeToParcel and the parcel constructor must keep
 * the same field order, or the strings land in the wrong fields.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class ShoppingListArticleItem implements Parcelable {

	public static final Creator<ShoppingListArticleItem> CREATOR = new Creator<ShoppingListArticleItem>() {
		@Override
		public ShoppingListArticleItem createFromParcel(Parcel in) {
			return new ShoppingListArticleItem(in);
		}

		@Override
		public ShoppingListArticleItem[] newArray(int size) {
			return new ShoppingListArticleItem[size];
		}
	};
	private String id;
	private String title;
	private String imageUrl;
	private String imageUrlLarge;
	private String eanCode;
	// Nested Block, Line and Position content; a null list stays null through writeTypedList and
	// createTypedArrayList.
	private List<Block> blocks;

	// Changed only through setFromEanScan, and included in the parcel, so the flag survives copies
	// and hand-offs between components.
	private boolean fromEanScan;

	protected ShoppingListArticleItem(Parcel in) {
		id = in.readString();
		title = in.readString();
		imageUrl = in.readString();
		imageUrlLarge = in.readString();
		eanCode = in.readString();
		blocks = in.createTypedArrayList(Block.CREATOR);
		fromEanScan = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	public String getEanCode() {
		return eanCode;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageUrlLarge() {
		return imageUrlLarge;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFromEanScan() {
		return fromEanScan;
	}

	public void setFromEanScan(boolean fromEanScan) {
		this.fromEanScan = fromEanScan;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(imageUrlLarge);
		dest.writeString(eanCode);
		dest.writeTypedList(blocks);
		dest.writeByte((byte) (fromEanScan ? 1 : 0));
	}
}
