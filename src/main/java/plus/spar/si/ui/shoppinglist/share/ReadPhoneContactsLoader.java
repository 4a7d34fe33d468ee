/*
 * Reads contacts from the device instead of the server. The Void parameter and the DataManager
 * argument are unused. A ReadPhoneContactsTask built on the application instance delivers a List
 * of Contact to the listener.
 */
package plus.spar.si.ui.shoppinglist.share;

import java.util.List;

import plus.spar.si.BackgroundTask;
import plus.spar.si.SparApplication;
import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.contacts.ReadPhoneContactsTask;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

/**
 * Get contact list from phone's contact list.
 *
 * Doesn't take any parameters and returns a {@link List} of {@link Contact}s.
 */
class ReadPhoneContactsLoader extends BasePostDataLoader<Void, List<Contact>>
{
    ReadPhoneContactsLoader(
        final DataLoaderListener<List<Contact>, DataLoaderResult<List<Contact>>> listener,
        final boolean cancelOnDestroy)
    {
        super(listener, cancelOnDestroy);
    }

    @Override
    protected TaskRunner<List<Contact>> execute(
        final Void params, final DataManager api, final TaskListener<List<Contact>> listener)
    {
        // The application instance is passed rather than an activity, so the task is not given a
        // screen's context.
        BackgroundTask<Void, List<Contact>> task =
            new ReadPhoneContactsTask(SparApplication.getInstance(), listener);

        // execute() is called before the task is returned, so the base loader gets back a runner
        // that has already been told to start.
        task.execute();
        return task;
    }
}
