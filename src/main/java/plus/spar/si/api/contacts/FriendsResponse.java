package plus.spar.si.api.contacts;

import java.util.Collections;
import java.util.List;

/**
 * Class that represents response from server {@link FindFriendsTask}.
 */
public class FriendsResponse {

    private List<Friend> items;

    public List<Friend> getItems() {
        // Null becomes an immutable empty list, so callers can iterate without a null check.
        if (items == null) {
            items = Collections.emptyList();
        }
        return items;
    }
}
