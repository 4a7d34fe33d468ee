/*
 * Looks up one friend on the server. The String given to load is passed unchanged to
 * DataManager.findFriend, and the TaskRunner it returns, which reports a ContactsResponse to the
 * listener, is handed back to the base loader.
 */
package plus.spar.si.ui.shoppinglist.share;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.contacts.ContactsResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Find given friend.
 */
class FindFriendLoader extends BasePostDataLoader<String, ContactsResponse>
{
    FindFriendLoader(
        final DataLoaderListener<ContactsResponse, DataLoaderResult<ContactsResponse>> listener,
        final boolean cancelOnDestroy)
    {
        // cancelOnDestroy goes unchanged to the base loader.
        super(listener, cancelOnDestroy);
    }

    @Override
    protected TaskRunner<ContactsResponse> execute(
        final String params, final DataManager api, final TaskListener<ContactsResponse> listener)
    {
        return api.findFriend(params, listener);
    }
}
