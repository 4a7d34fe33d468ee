/*
 * Holds three fixed permission flags for a shared list: adding subscribers, removing subscribers
 * and editing the title. The values are set once, by the public constructor or from a Parcel, and
 * have no setters. Each flag is parceled as one byte, 1 for true and 0 for false, in a fixed order
 * that the Parcel constructor reads back in the same sequence.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingListPermissions implements Parcelable {

  private boolean addSubscribers;

  private boolean deleteSubscribers;

  private boolean editTitle;

  public ShoppingListPermissions(boolean addSubscribers, boolean deleteSubscribers,
                                 boolean editTitle) {
    this.addSubscribers = addSubscribers;
    this.deleteSubscribers = deleteSubscribers;
    this.editTitle = editTitle;
  }

  public boolean canAddSubscribers() {
    return addSubscribers;
  }

  public boolean canDeleteSubscribers() {
    return deleteSubscribers;
  }

  public boolean canEditTitle() {
    return editTitle;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte(this.addSubscribers ? (byte) 1 : (byte) 0);
    dest.writeByte(this.deleteSubscribers ? (byte) 1 : (byte) 0);
    dest.writeByte(this.editTitle ? (byte) 1 : (byte) 0);
  }

  /**
   * Reads the three bytes in the order writeToParcel wrote them; any non-zero byte means true.
   */
  protected ShoppingListPermissions(Parcel in) {
    this.addSubscribers = in.readByte() != 0;
    this.deleteSubscribers = in.readByte() != 0;
    this.editTitle = in.readByte() != 0;
  }

  public static final Creator<ShoppingListPermissions> CREATOR = new Creator<ShoppingListPermissions>() {
    @Override
    public ShoppingListPermissions createFromParcel(Parcel source) {
      return new ShoppingListPermissions(source);
    }

    @Override
    public ShoppingListPermissions[] newArray(int size) {
      return new ShoppingListPermissions[size];
    }
  };
}
