/*
 * Models one shopping list entry and tracks its local sync state. Entries are built only through
 * the static factories, which give it a fresh id, quantity 1, index 0, a creation date, created
 * set to true, and a type code; the promotion, article, iPaper or coupon field matching that type
 * is the only source field filled. The package-private setters set dirty only when a value really
 * changes, while setId, setOriginId, setCreated, delete and generateNewId change identity or
 * lifecycle without touching dirty. writeToParcel and the Parcel constructor must read and write
 * the same fields in the same order.
 */
package plus.spar.si.api.shoppinglist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.UUID;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.catalog.Price;

public class ShoppingListItem implements Parcelable {

  /**
   * Every id made in this class starts with this prefix followed by a random UUID string.
   */
  private static final String ID_PREFIX = "and-";

  private double index;
  private int quantity;
  private String id;
  private String originId;
  private String originalId;
  private int originalType;
  private String name;
  private Price price;
  /**
   * @see #getType()
   */
  private int type;
  /**
   * Cached enum for type; transient and not parceled, so getType rebuilds it from the int code
   * after unparceling.
   */
  private transient ShoppingListItemType typeEnum;
  private boolean created;
  /**
   * Set by setIndex, setQuantity, setName and setBought; nothing in this class clears it again.
   */
  private boolean dirty;
  private boolean deleted;
  private boolean bought;
  private CatalogItem promotion;
  private ShoppingListArticleItem article;
  private IPaperItem iPaperItem;
  private CmsCoupon inboxCouponItem;

  private Date createdDate;

  private String token;

  /**
   * Free-text entry with no source object: originalId is "0" and originalType is the Unknown code.
   */
  public static ShoppingListItem createManualItem(String name) {
    ShoppingListItem item = new ShoppingListItem();
    // id and originId start equal; generateNewId and setId can later make them differ.
    item.originId = item.id = ID_PREFIX + UUID.randomUUID().toString();
    item.originalId = "0";
    item.originalType = CatalogItemType.Unknown.getValue();
    item.name = name;
    item.quantity = 1;
    item.index = 0;
    item.type = ShoppingListItemType.MANUAL.getValue();
    item.createdDate = new Date();
    item.created = true;
    return item;
  }

  public static ShoppingListItem createPromotionItem(CatalogItem catalogItem) {
    ShoppingListItem item = new ShoppingListItem();
    item.originId = item.id = ID_PREFIX + UUID.randomUUID().toString();
    // The catalog id is numeric here, so it is stored as text to share the field with string ids
    // from articles and coupons.
    item.originalId = String.valueOf(catalogItem.getId());
    item.originalType = catalogItem.getType().getValue();
    item.name = catalogItem.getPromoTitle();
    item.quantity = 1;
    item.index = 0;
    item.type = ShoppingListItemType.PROMOTION.getValue();
    item.promotion = catalogItem;
    item.createdDate = new Date();
    item.created = true;
    return item;
  }

  public static ShoppingListItem createArticleItem(ShoppingListArticleItem article) {

    ShoppingListItem item = new ShoppingListItem();
    item.originId = item.id = ID_PREFIX + UUID.randomUUID().toString();
    item.originalId = article.getId();
    item.originalType = CatalogItemType.Unknown.getValue();
    item.name = article.getTitle();
    item.quantity = 1;
    item.index = 0;
    item.type = ShoppingListItemType.ARTICLE.getValue();
    item.article = article;
    item.createdDate = new Date();
    item.created = true;
    return item;
  }

  /**
   * Only this factory sets price; the same Price goes both onto the item and into the IPaperItem.
   */
  public static ShoppingListItem createIPaperItem(String brochureName, Price price, Date startDate, Date endDate) {

    ShoppingListItem item = new ShoppingListItem();
    item.originId = item.id = ID_PREFIX + UUID.randomUUID().toString();
    item.originalId = "0";
    item.originalType = CatalogItemType.Unknown.getValue();
    item.name = brochureName;
    item.quantity = 1;
    item.index = 0;
    item.iPaperItem = new IPaperItem(startDate, endDate, price);
    item.type = ShoppingListItemType.IPAPER.getValue();
    item.createdDate = new Date();
    item.created = true;
    item.price = price;

    return item;
  }

  /**
   * The parameter is the coupon, so the new entry is held in shoppingListItem.
   */
  public static ShoppingListItem createCmsItem(CmsCoupon item) {
    ShoppingListItem shoppingListItem = new ShoppingListItem();
    shoppingListItem.originId = shoppingListItem.id = ID_PREFIX + UUID.randomUUID().toString();
    shoppingListItem.originalId = item.getId();
    shoppingListItem.originalType = CatalogItemType.Unknown.getValue();
    shoppingListItem.name = item.getTitle();
    shoppingListItem.quantity = 1;
    shoppingListItem.index = 0;
    shoppingListItem.inboxCouponItem = item;
    shoppingListItem.type = ShoppingListItemType.INBOX_COUPON_ITEM.getValue();
    shoppingListItem.createdDate = new Date();
    shoppingListItem.created = true;

    return shoppingListItem;
  }

  /**
   * Private so that entries are made only by the factories or by the Parcel constructor.
   */
  private ShoppingListItem() {

  }

  /**
   * Compares before assigning so that setting the same value does not mark the item dirty; for
   * example setIndex(0) on a fresh item leaves dirty false.
   */
  public void setIndex(double index) {
    if (this.index != index) {
      this.index = index;
      dirty = true;
    }
  }

  void setQuantity(int quantity) {
    if (this.quantity != quantity) {
      this.quantity = quantity;
      dirty = true;
    }
  }

  void setName(String name) {
    if (!this.name.equals(name)) {
      this.name = name;
      dirty = true;
    }
  }

  void setBought(boolean bought) {
    if (this.bought != bought) {
      this.bought = bought;
      dirty = true;
    }
  }

  /**
   * Unlike the value setters, this does not mark the item dirty.
   */
  void setId(String id) {
    this.id = id;
  }

  void setOriginId(String originId) {
    this.originId = originId;
  }

  void setCreated(boolean created) {
    this.created = created;
  }

  /**
   * Only flags the item; it stays in memory and is still parceled with deleted set.
   */
  void delete() {
    deleted = true;
  }

  public String getId() {
    return id;
  }

  public String getOriginId() {
    return originId;
  }

  public String getOriginalId() {
    return originalId;
  }

  public int getOriginalType() {
    return originalType;
  }

  public String getName() {
    return name;
  }

  public Price getPrice() {
    return price;
  }

  public int getQuantity() {
    return quantity;
  }

  public Date getCreatedDate() {
    return createdDate;
  }

  public boolean isBought() {
    return bought;
  }

  public double getIndex() {
    return index;
  }

  /**
   * Replaces only id; originId keeps the first generated value.
   */
  void generateNewId() {
    id = ID_PREFIX + UUID.randomUUID().toString();
  }

  public boolean isCreated() {
    return created;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public CatalogItem getPromotion() {
    return promotion;
  }

  public ShoppingListArticleItem getArticle() {
    return article;
  }

  public IPaperItem getIPaperItem() {
    return iPaperItem;
  }

  public CmsCoupon getInboxCouponItem() { return inboxCouponItem; }

  public void setInboxCouponItem(CmsCoupon inboxCouponItem) { this.inboxCouponItem = inboxCouponItem; }


  /**
   * @see ShoppingListItemType
   */
  public ShoppingListItemType getType() {
    // Lazily maps the int code once and reuses the result on later calls.
    if (typeEnum == null) {
      typeEnum = ShoppingListItemType.fromValue(type);
    }
    return typeEnum;
  }

  /**
   * Flag indicating if the name, quantity, index or bought state has changed. If so, it is marked "dirty".
   *
   * @return True if the object is "dirty".
   */

  public boolean isDirty() {
    return dirty;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order written here is the exact order the Parcel constructor reads; adding a field means
    // adding it at the same spot in both.
    dest.writeString(this.id);
    dest.writeString(this.originId);
    dest.writeString(this.originalId);
    dest.writeInt(this.originalType);
    dest.writeString(this.name);
    dest.writeInt(this.quantity);
    dest.writeDouble(this.index);
    dest.writeParcelable(this.price, flags);
    dest.writeByte(this.bought ? (byte) 1 : (byte) 0);
    dest.writeInt(this.type);
    dest.writeParcelable(this.promotion, flags);
    dest.writeParcelable(this.article, flags);
    // A null date is written as -1, which the Parcel constructor turns back into null.
    dest.writeLong(this.createdDate != null ? this.createdDate.getTime() : -1);
    dest.writeByte(this.created ? (byte) 1 : (byte) 0);
    dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    dest.writeByte(this.dirty ? (byte) 1 : (byte) 0);
    dest.writeString(this.token);
    dest.writeParcelable(this.iPaperItem, flags);
    dest.writeParcelable(this.inboxCouponItem, flags);
  }

  /**
   * Reads the fields in the order writeToParcel wrote them; each nested Parcelable is read with
   * its own class loader.
   */
  protected ShoppingListItem(Parcel in) {
    this.id = in.readString();
    this.originId = in.readString();
    this.originalId = in.readString();
    this.originalType = in.readInt();
    this.name = in.readString();
    this.quantity = in.readInt();
    this.index = in.readDouble();
    this.price = in.readParcelable(Price.class.getClassLoader());
    this.bought = in.readByte() != 0;
    this.type = in.readInt();
    this.promotion = in.readParcelable(CatalogItem.class.getClassLoader());
    this.article = in.readParcelable(ShoppingListArticleItem.class.getClassLoader());
    long tmpCreatedDate = in.readLong();
    this.createdDate = tmpCreatedDate == -1 ? null : new Date(tmpCreatedDate);
    this.created = in.readByte() != 0;
    this.deleted = in.readByte() != 0;
    this.dirty = in.readByte() != 0;
    this.token = in.readString();
    this.iPaperItem = in.readParcelable(IPaperItem.class.getClassLoader());
    this.inboxCouponItem = in.readParcelable(CmsCoupon.class.getClassLoader());
  }

  /**
   * Android uses this to rebuild entries and arrays of entries from a Parcel.
   */
  public static final Creator<ShoppingListItem> CREATOR = new Creator<ShoppingListItem>() {
    @Override
    public ShoppingListItem createFromParcel(Parcel source) {
      return new ShoppingListItem(source);
    }

    @Override
    public ShoppingListItem[] newArray(int size) {
      return new ShoppingListItem[size];
    }
  };
}
