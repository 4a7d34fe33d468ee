/*
 * Carries an unread count, set only in the constructor, and writes no log line.
 */
package plus.spar.si.api.event;

public class UpdateNotificationsUnreadCounterEvent {
    private int unread;

    public UpdateNotificationsUnreadCounterEvent(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }
}
