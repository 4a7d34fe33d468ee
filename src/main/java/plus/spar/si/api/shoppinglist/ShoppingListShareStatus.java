/*
 * Maps the integer share codes used for a list to enum constants and back.
 */
package plus.spar.si.api.shoppinglist;

public enum ShoppingListShareStatus {

  UNKNOWN(-1),
  NOT_SHARED(0),
  SHARED_OWNER(1),
  SHARED_SUBSCRIBER(2),
  SHARED_SUBSCRIBER_NOT_ACCEPTED(3);

  private int value;

  ShoppingListShareStatus(int value) {
    this.value = value;
  }

  /**
   * Linear search over the constants; a code with no match, such as 7, gives UNKNOWN.
   */
  public static ShoppingListShareStatus fromValue(int value) {
    for (ShoppingListShareStatus shareStatus : ShoppingListShareStatus.values()) {
      if (shareStatus.getValue() == value)
        return shareStatus;
    }
    return UNKNOWN;
  }

  public int getValue() {
    return value;
  }
}
