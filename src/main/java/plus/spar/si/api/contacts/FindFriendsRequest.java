/*
 * Wraps the contacts sent to the friend search; getItems replaces a null list with an immutable
 * empty list, so callers can iterate it without a null check.
 */
package plus.spar.si.api.contacts;

import java.util.Collections;
import java.util.List;

/**
 * Class that represents contacts request for friends parsing.
 */
public class FindFriendsRequest {

    private List<Contact> items;

    public FindFriendsRequest(List<Contact> items) {
        this.items = items;
    }

    public List<Contact> getItems() {
        if (items == null) {
            items = Collections.emptyList();
        }

        return items;
    }
}
