/*
 * Variant of the share screen that lists the device's contacts instead of taking typed input. When
 * the view is created, it reads contacts if READ_CONTACTS is granted. Otherwise it shows a yes/no
 * dialog (request 2011), and the answer leads to the system permission request (request 1005), to
 * the app settings, or to leaving. Picking a contact sends it to the server check: a contact
 * without an account opens the invite screen, and one with an account gets the list shared.
 * permissionDenied makes the next resume leave the screen, and selectedContact is kept in saved
 * state.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.DeviceUtils;
import app.mvp.DataView;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.contacts.ContactsResponse;
import plus.spar.si.api.event.ShoppingListShareEvent;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Inherits the parent's typed-input search and invite handling, and registers three more loaders
 * next to the parent's two.
 */
class ShoppingListShareContactsListPresenter extends ShoppingListShareContactPresenter
{
    /**
     * This key differs from the parent's CONTACT key, so both contacts are stored side by side in
     * the same Bundle.
     */
    private static final String CONTACT = "ShoppingListShareContactsListPresenter.contact";

    private final FindFriendsLoader contactCheckLoader = new FindFriendsLoader(new ContactLookupListener(), true);
    private final ReadPhoneContactsLoader readContactsLoader =
        new ReadPhoneContactsLoader(new ContactsReadListener(), true);
    private final ShareShoppingListLoader shareListLoader =
        new ShareShoppingListLoader(new ShareListListener(), true);

    /**
     * The same view object given to the parent, kept with its list type so device contacts can be
     * shown.
     */
    private final DataView<List<Contact>> contactsList;
    private Contact selectedContact;
    /**
     * Set on each refusal path. It is not written to saved state, so it is false again after
     * recreation.
     */
    private boolean permissionDenied;

    ShoppingListShareContactsListPresenter(final BaseFragment contextFragment,
        final DataView<List<Contact>> contactsList)
    {
        super(contextFragment, contactsList);
        this.contactsList = contactsList;
    }

    /**
     * Posted from onFragmentResume, so leaving happens after resume completes.
     */
    private void goBack()
    {
        Activity activity = getFragment().getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    private void requestContactsPermission()
    {
        // 1005 is the request code handleRequestResult expects back from this permission request.
        ScreenOpener.requestPermissions(getFragment(), new String[] {
            Manifest.permission.READ_CONTACTS
        }, 1005);
    }

    public void handleRequestResult(final int requestCode, final int result, final Intent data)
    {
        // 1005 answers the system permission request; 2011 answers the yes/no dialog shown from
        // onViewCreated.
        if (requestCode == 1005) {
            // If granted, contacts are read now. If refused, a notice is shown with request code
            // 0, which this method ignores, and the flag closes the screen on the next resume.
            if (result == Activity.RESULT_OK) {
                readContactsLoader.load();
            } else {
                Fragment fragment = getFragment();
                ScreenOpener.showMessageDialogNoIcon(fragment,
                    0,
                    fragment.getString(R.string.general_missing_permission),
                    fragment.getString(R.string.shopping_list_share_contact_permission_denied),
                    null,
                    new Button(1, fragment.getString(R.string.general_ok), null));
                permissionDenied = true;
            }
        } else if (requestCode == 2011) {
            if (result == Activity.RESULT_OK) {
                // Button id 11 is the "yes" button created in onViewCreated; id 10 ("no") or a
                // missing button counts as a refusal.
                Button resButton = data.getParcelableExtra("MessageDialog.resButton");
                if (resButton != null && resButton.getId() == 11) {
                    // "yes" button
                    FragmentActivity activity = getFragment().getActivity();
                    if (activity != null) {
                        boolean shouldShowRequestPermissionRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS);
                        boolean showContactsDialog = SettingsManager.showContactsDialog();
                        // The permission is requested if the settings flag still allows the first
                        // prompt or the system asks for a rationale, and the flag is then cleared.
                        // E.g. flag true and rationale false leads to a request; next time flag
                        // false and rationale false opens app settings.
                        if (showContactsDialog || shouldShowRequestPermissionRationale) {
                            SettingsManager.showContactsDialog(false);
                            requestContactsPermission();
                        } else {
                            // permission denied permanently
                            ScreenOpener.openAppSettings(activity);
                        }
                    } else {
                        // Without an activity the rationale can't be checked, so the permission is
                        // simply requested.
                        requestContactsPermission();
                    }
                } else {
                    // "no" button
                    permissionDenied = true;
                }
            } else {
                // Any non-OK dialog result, such as a dismissal, counts as a refusal.
                permissionDenied = true;
            }

        }
    }

    public void checkContact(final Contact contact)
    {
        // The server call takes a list, so the single contact is wrapped in a one-element list.
        List<Contact> params = new ArrayList<>();
        params.add(contact);

        contactCheckLoader.load(params);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The parent's onCreate has already restored its own fields from the same Bundle.
            selectedContact = savedInstanceState.getParcelable(CONTACT);
        }
    }

    @Override
    public void onFragmentResume()
    {
        super.onFragmentResume();

        // This runs after the parent's resume, which may already have posted a back press of its
        // own.
        if (permissionDenied) {
            new Handler().post(this::goBack);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CONTACT, selectedContact);
    }

    @Override
    public void onViewCreated()
    {
        super.onViewCreated();

        // check if we have permission to access contacts
        if (DeviceUtils.hasPermission(Manifest.permission.READ_CONTACTS)) {
            // load contacts from device
            readContactsLoader.load();
        } else {
            // ask permission
            Fragment fragment = getFragment();

            // Request code 2011 and button ids 10 and 11 are what handleRequestResult reads to
            // tell the answer.
            ScreenOpener.showMessageDialogNoIcon(fragment,
                2011,
                fragment.getString(R.string.shopping_list_share),
                fragment.getString(R.string.shopping_list_share_contacts_access_popup_description),
                new Button(10, fragment.getString(R.string.general_no), null),
                new Button(11, fragment.getString(R.string.general_yes), null));
        }
    }

    @Override
    protected void registerLoaders()
    {
        // The parent's lookup and share loaders are registered first, then this screen's three.
        super.registerLoaders();

        registerLoader(R.id.shopping_list_read_contacts_dataloader, readContactsLoader);
        registerLoader(R.id.shopping_list_check_contact_dataloader, contactCheckLoader);
        registerLoader(R.id.shopping_list_share_contacts_list_share_dataloader, shareListLoader);
    }

    /**
     * Receives the outcome of checkContact.
     */
    private class ContactLookupListener implements DataLoaderListener<ContactsResponse, DataLoaderResult<ContactsResponse>>
    {
        @Override
        public void onDataLoaderPreload(final int loaderId, final ContactsResponse data)
        {
        }

        @Override
        public void onDataLoaderFinished(final int loaderId, final DataLoaderResult<ContactsResponse> result)
        {
            contactCheckLoader.destroy();

            if (result.isError()) {
                getView().showNetworkError(result.getException());
            } else {
                // An empty contacts list gives null, which is handled like a contact without an
                // account.
                selectedContact = result.getResponse().getContacts().size() > 0
                    ? result.getResponse().getContacts().get(0)
                    : null;

                // The invite screen may receive a null contact here; otherwise the list is shared
                // with the contact's account id.
                if (selectedContact == null || !selectedContact.hasSparAccount()) {
                    // go to invitation screen
                    ScreenNavigator.openShareInvite((MainActivity)getFragment().getActivity(),
                                                    selectedContact,
                                                    getShoppingList().getName());
                } else {
                    // attempt to share shopping list
                    shareListLoader.load(new Pair<>(getShoppingList(), selectedContact.getSparAccount().getId()), true);
                }
            }
        }
    }

    private class ContactsReadListener implements DataLoaderListener<List<Contact>, DataLoaderResult<List<Contact>>>
    {

        @Override
        public void onDataLoaderPreload(final int loaderId, final List<Contact> data)
        {
        }

        @Override
        public void onDataLoaderFinished(final int loaderId, final DataLoaderResult<List<Contact>> result)
        {
            // The loader is released before the result is used; on success the device contacts go
            // straight to the view.
            readContactsLoader.destroy();

            if (result.isError()) {
                getView().showNetworkError(result.getException());
            } else {
                contactsList.showData(result.getResponse());
            }
        }
    }

    /**
     * Same success handling as the parent's share listener, except that it names selectedContact
     * rather than the parent's contact field.
     */
    private class ShareListListener implements DataLoaderListener<Void, DataLoaderResult<Void>>
    {
        @Override
        public void onDataLoaderPreload(final int loaderId, final Void data)
        {
        }

        @Override
        public void onDataLoaderFinished(final int loaderId, final DataLoaderResult<Void> result)
        {
            shareListLoader.destroy();

            if (result.isError()) {
                getView().showNetworkError(result.getException());
            } else {
                // Clear results so that it won't trigger anything more
                ((BaseFragment)getFragment()).clearResult(ShoppingListShareContactPresenter.INVITE_REQ_CODE);

                ScreenNavigator.openShareSuccess((MainActivity)getFragment().getActivity(),
                                                 getShoppingList().getName(),
                                                 selectedContact.getContactName());

                // notify others
                EventBus.getDefault().post(new ShoppingListShareEvent());
            }
        }
    }
}
