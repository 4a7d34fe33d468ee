/*
 * Posts the request's contacts to the friend search endpoint and, from the reply, marks which of
 * those same contacts have an account. The reply is parsed as a list of friends and keyed by
 * contact id. Each request contact whose id matches is handed its friend, and the request's own
 * contact list, not a copy, is returned wrapped in a response.
 */
package plus.spar.si.api.contacts;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plus.spar.si.api.BasePostTask;
import plus.spar.si.api.DataManager;

/**
 * Task that finds users based on email and/or phone numbers.
 */
public class FindFriendsTask extends BasePostTask<ContactsResponse> {

    private final FindFriendsRequest request;

    public FindFriendsTask(FindFriendsRequest request) {
        super(ContactsResponse.class);
        this.request = request;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/findFriends");
    }

    @Override
    protected Object getBodyObject() {
        return request;
    }

    @Override
    protected ContactsResponse parse(InputStream is) throws UnsupportedEncodingException {
        //parse all friends to map
        List<Friend> friendList = DataManager.getInstance().getDataParser().toObject(new InputStreamReader(is, "UTF-8"), FriendsResponse.class).getItems();
        Map<String, Friend> friendsMap = new HashMap<>(friendList.size());
        for (Friend friend : friendList) {
            // On duplicate contact ids the friend that comes last in the reply wins.
            friendsMap.put(friend.getContactId(), friend);
        }

        //identify contacts with spar account
        List<Contact> contactList = request.getItems();
        for (Contact contact : contactList) {
            Friend friend = friendsMap.get(contact.getContactId());
            // Unmatched contacts are left as they were, so an account set on them earlier is not
            // cleared.
            if (friend != null) {
                contact.setSparAccount(friend);
            }
        }

        // This is the same list object the request holds, now changed in place; if the request had
        // no items it is the shared immutable empty list.
        return new ContactsResponse(contactList);
    }
}
