/*
 * Checks a batch of contacts against the server in a single request. The contact list given to
 * load goes to DataManager.findFriends, and the TaskRunner it returns is handed back to the base
 * loader. One ContactsResponse covers the whole list.
 */
package plus.spar.si.ui.shoppinglist.share;

import java.util.List;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.contacts.ContactsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Check given contacts.
 *
 * Takes a {@link List} of {@link Contact}s as input parameter and returns {@link ContactsResponse}.
 */
class FindFriendsLoader extends BasePostDataLoader<List<Contact>, ContactsResponse>
{
    FindFriendsLoader(
        final DataLoaderListener<ContactsResponse, DataLoaderResult<ContactsResponse>> listener,
        final boolean cancelOnDestroy)
    {
        super(listener, cancelOnDestroy);
    }

    @Override
    protected TaskRunner<ContactsResponse> execute(
        final List<Contact> params, final DataManager api, final TaskListener<ContactsResponse> listener)
    {
        // checkContact in this package passes a one-element list, so the response's first contact
        // belongs to that input.
        return api.findFriends(params, listener);
    }
}
