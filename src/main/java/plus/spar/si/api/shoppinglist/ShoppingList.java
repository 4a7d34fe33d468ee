/*
 * Models a shopping list that tracks local changes. Lists and items made on the device get an
 * "and-"-prefixed random id and a created flag, renames set dirty, and removed items that did not
 * come from the device move to deletedItems, marked deleted. Share status, the sharedWith list and
 * permissions are worked out lazily by comparing owner and subscribers with the signed-in user
 * from DataManager. They are cached in transient fields that writeToParcel leaves out. Copies are
 * made by a write-then-read parcel round trip, so writeToParcel and readParcel must stay in step.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;

public class ShoppingList implements Parcelable {

	/**
	 * Prefix for ids made on this device by create and createCopyForUnsubscribe, including the new
	 * item ids of an unsubscribe copy.
	 */
	private static final String ID_PREFIX = "and-";

	public static final Creator<ShoppingList> CREATOR = new Creator<ShoppingList>() {
		@Override
		public ShoppingList createFromParcel(Parcel in) {
			return new ShoppingList(in);
		}

		@Override
		public ShoppingList[] newArray(int size) {
			return new ShoppingList[size];
		}
	};

	private String id;
	/**
	 * create sets originId equal to id, while an unsubscribe copy keeps the id of the list it was
	 * copied from.
	 */
	private String originId;
	private String name;
	private List<ShoppingListItem> items;
	private ShoppingListSubscriber owner;
	private List<ShoppingListSubscriber> subscribers;
	private Date createdDate;

	/**
	 * Filled on first use by prepareSharedWith, getShareStatus and getPermissions. They are not
	 * parcelled, so they start null in every parcel copy and are computed again on demand.
	 */
	private transient ArrayList<ShoppingListSubscriber> sharedWith;
	private transient Boolean shareWithMeAccepted;
	private transient ShoppingListShareStatus shareStatusType;
	private transient ShoppingListPermissions permissions;

	/**
	 * Local change flags: created for lists made here, deleted set by delete(), and dirty set by
	 * setName on a real change. These are parcelled, so copies keep them.
	 */
	private boolean created;
	private boolean deleted;
	private boolean dirty;
	private String token;
	/**
	 * Holds removed items that were not created locally; a non-recursive createCopy sets this to
	 * null.
	 */
	private List<ShoppingListItem> deletedItems = new ArrayList<>();

	private ShoppingList() {
	}

	/**
	 * Copies the list by writing it to a Parcel and reading it back, then recycles the parcel.
	 * With recursive false, items and deletedItems become null; getItems later hands back a fresh
	 * empty list in place of null items.
	 */
	@SuppressWarnings("SameParameterValue")
	static ShoppingList createCopy(ShoppingList other, boolean recursive) {
		Parcel parcel = Parcel.obtain();
		other.writeToParcel(parcel, 0);
		// Rewinds to the start, otherwise reading would begin after the data just written.
		parcel.setDataPosition(0);

		ShoppingList shoppingList = new ShoppingList();
		shoppingList.readParcel(parcel);
		parcel.recycle();

		if (!recursive) {
			shoppingList.items = null;
			shoppingList.deletedItems = null;
		}

		return shoppingList;
	}

	/**
	 * Builds a new local list whose originId equals its fresh id, dated now and flagged created.
	 * The caller's items list is stored as is, so later changes to that list show in this one.
	 */
	static ShoppingList create(String name, List<ShoppingListItem> items) {
		ShoppingList l = new ShoppingList();
		l.id = ID_PREFIX + UUID.randomUUID().toString();
		l.originId = l.id;
		l.name = name;
		l.items = items;
		l.createdDate = new Date();
		l.created = true;
		return l;
	}

	/**
	 * Makes a standalone copy, including items, for the current user. Old ids become originIds and
	 * fresh prefixed ids replace them on the list and on each item. Owner and subscribers are
	 * cleared, so isMy returns true. For example, list "x" with item "y" becomes a list with
	 * originId "x" holding an item with originId "y", both with new "and-" ids and both flagged
	 * created.
	 */
	static ShoppingList createCopyForUnsubscribe(ShoppingList other) {
		ShoppingList c = ShoppingList.createCopy(other, true);
		c.originId = c.id;
		c.id = ID_PREFIX + UUID.randomUUID().toString();
		c.owner = null;
		c.subscribers = null;
		c.createdDate = new Date();
		c.created = true;
		for (ShoppingListItem i : c.getItems()) {
			i.setOriginId(i.getId());
			i.setId(ID_PREFIX + UUID.randomUUID().toString());
			i.setCreated(true);
		}
		return c;
	}

	/**
	 * Wraps existing list data: originId, createdDate, token and the flags stay unset, and
	 * deletedItems keeps its empty initial list.
	 */
	public ShoppingList(String id, String name, List<ShoppingListItem> items, ShoppingListSubscriber owner, ArrayList<ShoppingListSubscriber> subscribers) {
		this.id = id;
		this.name = name;
		this.items = items;
		this.owner = owner;
		this.subscribers = subscribers;
	}

	protected ShoppingList(Parcel in) {
		readParcel(in);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; a createdDate of -1 becomes
	 * null.
	 */
	private void readParcel(Parcel in) {
		this.id = in.readString();
		this.originId = in.readString();
		this.name = in.readString();
		this.items = in.createTypedArrayList(ShoppingListItem.CREATOR);
		this.owner = in.readParcelable(ShoppingListSubscriber.class.getClassLoader());
		this.subscribers = in.createTypedArrayList(ShoppingListSubscriber.CREATOR);
		long tmpCreatedDate = in.readLong();
		this.createdDate = tmpCreatedDate == -1 ? null : new Date(tmpCreatedDate);
		this.created = in.readByte() != 0;
		this.deleted = in.readByte() != 0;
		this.dirty = in.readByte() != 0;
		this.token = in.readString();
		this.deletedItems = in.createTypedArrayList(ShoppingListItem.CREATOR);
	}

	/**
	 * Returns true only when there is at least one item and none is unbought, so an empty list
	 * gives false. getItems runs first, which turns a null items field into an empty list before
	 * the loop.
	 */
	public boolean areAllItemsBought() {
		boolean hasItems = getItems().size() > 0;
		boolean allBought = true;

		for (ShoppingListItem item : items)
			if (!item.isBought()) {
				allBought = false;
				break;
			}

		return hasItems && allBought;
	}

	void delete() {
		this.deleted = true;
	}

	/**
	 * Trims the list's items through ShoppingListUtils and returns its result.
	 */
	boolean deleteExcessItems() {
		return ShoppingListUtils.getAllExceptFirstNShoppingListItems(this);
	}

	/**
	 * Removes by equals. Only an item that was present and was not created locally is marked
	 * deleted and kept in deletedItems; a locally created item simply disappears, and an item not
	 * in the list changes nothing.
	 */
	void deleteItem(ShoppingListItem itemToDelete) {
		if (getItems().remove(itemToDelete) && !itemToDelete.isCreated()) {
			itemToDelete.delete();
			deletedItems.add(itemToDelete);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public List<ShoppingListItem> getDeletedItems() {
		return deletedItems;
	}

	public String getId() {
		return id;
	}

	public List<ShoppingListItem> getItems() {
		if (items == null) items = new ArrayList<>();
		return items;
	}

	public String getName() {
		return name;
	}

	public String getOriginId() {
		return originId;
	}

	public ShoppingListSubscriber getOwner() {
		return owner;
	}

	/**
	 * Built once and cached: the first two arguments follow isMy and the third is always true.
	 */
	public ShoppingListPermissions getPermissions() {
		if (permissions == null) {
			boolean p = isMy();
			permissions = new ShoppingListPermissions(p, p, true);
		}
		return permissions;
	}

	/**
	 * For the owner, the status is NOT_SHARED when sharedWith is empty and SHARED_OWNER otherwise.
	 * For anyone else, it is SHARED_SUBSCRIBER or SHARED_SUBSCRIBER_NOT_ACCEPTED, depending on the
	 * user's own subscriber entry. For example, my own list with one other subscriber gives
	 * SHARED_OWNER.
	 */
	public ShoppingListShareStatus getShareStatus() {
		if (shareStatusType == null) {
			if (isMy()) {
				shareStatusType = getSharedWith().size() == 0 ? ShoppingListShareStatus.NOT_SHARED : ShoppingListShareStatus.SHARED_OWNER;
			} else {
				shareStatusType = isShareWithMeAccepted() ? ShoppingListShareStatus.SHARED_SUBSCRIBER : ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED;
			}
		}

		return shareStatusType;
	}

	public ArrayList<ShoppingListSubscriber> getSharedWith() {
		if (sharedWith == null) prepareSharedWith();
		return sharedWith;
	}

	public List<ShoppingListSubscriber> getSubscribers() {
		if (subscribers == null) subscribers = new ArrayList<>();
		return subscribers;
	}

	public boolean isCreated() {
		return created;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * A list with no owner counts as mine. Otherwise the owner id must equal the signed-in user's
	 * id, so with nobody signed in only ownerless lists count as mine. The && operators bind
	 * before the ||.
	 */
	public boolean isMy() {
		SparUser signedInUser = DataManager.getInstance().getSignedInUser();
		return owner == null || signedInUser != null && owner.getId() != null && owner.getId().equals(signedInUser.getId());
	}

	public boolean isNotShared() {
		return getShareStatus() == ShoppingListShareStatus.NOT_SHARED;
	}

	public boolean isShareWithMeAccepted() {
		if (shareWithMeAccepted == null) prepareSharedWith();
		return shareWithMeAccepted;
	}

	/**
	 * Splits the subscribers: the signed-in user's own entry sets shareWithMeAccepted, and every
	 * other entry goes into sharedWith. The flag starts true, so a user absent from the subscriber
	 * list counts as accepted. For example, subscribers [me (not accepted), B] give sharedWith [B]
	 * and false.
	 */
	private void prepareSharedWith() {
		SparUser signedInUser = DataManager.getInstance().getSignedInUser();
		shareWithMeAccepted = true;
		sharedWith = new ArrayList<>();
		for (ShoppingListSubscriber subscriber : getSubscribers()) {
			if (signedInUser != null && subscriber.getId() != null && subscriber.getId().equals(signedInUser.getId()))
				shareWithMeAccepted = subscriber.isShareAccepted();
			else
				sharedWith.add(subscriber);
		}
	}

	public void setItems(List<ShoppingListItem> items) {
		this.items = items;
	}

	/**
	 * Changes the name and marks the list dirty only when the current name is non-null and differs
	 * from the new one; a list with no name yet ignores the call.
	 */
	void setName(String name) {
		if ((this.name != null && !this.name.equals(name))) {
			this.name = name;
			dirty = true;
		}
	}

	/**
	 * The order must match readParcel; the transient share and permission caches are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(originId);
		dest.writeString(name);
		dest.writeTypedList(items);
		dest.writeParcelable(owner, flags);
		dest.writeTypedList(subscribers);
		dest.writeLong(createdDate != null ? createdDate.getTime() : -1);
		dest.writeByte(created ? (byte) 1 : (byte) 0);
		dest.writeByte(deleted ? (byte) 1 : (byte) 0);
		dest.writeByte(dirty ? (byte) 1 : (byte) 0);
		dest.writeString(token);
		dest.writeTypedList(deletedItems);
	}
}
