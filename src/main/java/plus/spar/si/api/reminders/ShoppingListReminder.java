/*
 * Holds a shopping list id and the epoch-millisecond time its reminder fires. AlarmScheduler keys
 * the list's alarm by the id and uses the time as the trigger. Equality and hashing use both
 * fields and allow a null id, which hashes as 0.
 */
package plus.spar.si.api.reminders;

import java.util.Date;

public class ShoppingListReminder {

    private long reminderDate;

    private String shoppingListId;

    public ShoppingListReminder(long reminderDate, String shoppingListId) {
        this.reminderDate = reminderDate;
        this.shoppingListId = shoppingListId;
    }

    /**
     * Compares only the reminder date and the shopping list id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingListReminder that = (ShoppingListReminder) o;

        return reminderDate == that.reminderDate && (shoppingListId != null ? shoppingListId.equals(that.shoppingListId) : that.shoppingListId == null);
    }

    public long getReminderDate() {
        return reminderDate;
    }

    public String getShoppingListId() {
        return shoppingListId;
    }

    @Override
    public int hashCode() {
        int result = (int) (reminderDate ^ (reminderDate >>> 32));
        result = 31 * result + (shoppingListId != null ? shoppingListId.hashCode() : 0);
        return result;
    }

    /**
     * Changing the id changes equals and hashCode, so an instance must not be changed while it
     * sits in a hash-based collection.
     */
    public void setShoppingListId(String shoppingListId) {
        this.shoppingListId = shoppingListId;
    }

    @Override
    public String toString() {
        return "ShoppingListReminder{" +
                "reminderDate=" + new Date(reminderDate) +
                ", shoppingListId='" + shoppingListId + '\'' +
                '}';
    }

}
