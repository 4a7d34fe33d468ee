/*
 * Represents a person a shopping list is shared with, identified by an id and carrying a name,
 * surname and whether the share was accepted. It implements the operation interface of
 * OperationQueue, and both compare overloads treat two subscribers as the same when their ids are
 * equal. It is parceled as three strings and one byte, in the order that the Parcel constructor
 * reads them back.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import plus.spar.si.api.auth.SparUser;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.OperationQueue;

public class ShoppingListSubscriber implements OperationQueue.Operation {

  private String id;
  private String name;
  private String surname;
  private boolean shareAccepted;

  public ShoppingListSubscriber() {
  }

  public ShoppingListSubscriber(String id, String name, String surname, boolean shareAccepted) {
    this.id = id;
    this.name = name;
    this.surname = surname;
    this.shareAccepted = shareAccepted;
  }

  /**
   * shareAccepted is not set from the user, so it stays false.
   */
  public ShoppingListSubscriber(SparUser sparUser) {
    id = sparUser.getId();
    name = sparUser.getName();
    surname = sparUser.getSurname();
  }

  @Override
  @SuppressWarnings("SimplifiableIfStatement")
  public boolean compare(OperationQueue.Operation that) {
    if (that instanceof ShoppingListSubscriber) {
      String thatId = ((ShoppingListSubscriber) that).getId();
      return this.id != null && this.id.equals(thatId);
    }
    return false;
  }

  /**
   * Same id rule as the other overload, and it also gives false for a null user.
   */
  public boolean compare(SparUser sparUser) {
    return id != null && sparUser != null && id.equals(sparUser.getId());
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getSurname() {
    return surname;
  }

  public String getFullName() {
    return FormatUtils.formatFullName(name, surname);
  }

  public boolean isShareAccepted() {
    return shareAccepted;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.surname);
    dest.writeByte(this.shareAccepted ? (byte) 1 : (byte) 0);
  }

  /**
   * Reads the fields in the same order writeToParcel wrote them.
   */
  protected ShoppingListSubscriber(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.surname = in.readString();
    this.shareAccepted = in.readByte() != 0;
  }

  public static final Parcelable.Creator<ShoppingListSubscriber> CREATOR = new Parcelable.Creator<ShoppingListSubscriber>() {
    @Override
    public ShoppingListSubscriber createFromParcel(Parcel source) {
      return new ShoppingListSubscriber(source);
    }

    @Override
    public ShoppingListSubscriber[] newArray(int size) {
      return new ShoppingListSubscriber[size];
    }
  };
}
