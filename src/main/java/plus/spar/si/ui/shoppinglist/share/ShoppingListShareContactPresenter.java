/*
 * Shares a shopping list with one person whose e-mail address or phone number the user typed.
 * searchFriend stores the input and asks the server for a matching contact. If that contact has an
 * account, the second loader shares the list with it; otherwise an e-mail (input contains "@") or
 * SMS invite is opened in another app. A successful share opens the success screen and posts
 * ShoppingListShareEvent on the default EventBus. input, contact and externalAppOpened are kept in
 * saved state, and on resume the screen leaves itself once an invite app was opened or no list was
 * found.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mvp.DataLoaderPresenter;
import app.mvp.LoadingView;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.api.contacts.ContactsResponse;
import plus.spar.si.api.event.ShoppingListShareEvent;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.main.MainActivity;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Acts as both the view's presenter and the listener for the friend lookup loader; the share
 * loader reports to the inner ShareResultListener instead.
 */
class ShoppingListShareContactPresenter extends DataLoaderPresenter<LoadingView>
    implements DataLoaderListener<ContactsResponse, DataLoaderResult<ContactsResponse>>
{
    /**
     * The opening fragment's arguments must carry the list id under this key; it is read once, in
     * the constructor.
     */
    private static final String SHOPPING_LIST_ID = "ShoppingListShareContact.shoppingListId";

    /**
     * Result codes for share activity/intent
     */
    public static final int INVITE_REQ_CODE = 104;
    public static final int INVITE_CANCEL_CODE = 105;

    /**
     * Saved-state keys carry this class's name, so they stay apart from the subclass's own CONTACT
     * key in the same Bundle.
     */
    private static final String INPUT = "ShoppingListShareContactPresenter.input";
    private static final String CONTACT = "ShoppingListShareContactPresenter.contact";
    private static final String EXTERNAL_APP_OPENED = "ShoppingListShareContactPresenter.externalAppOpened";

    /**
     * Both loaders use cancelOnDestroy true and are destroyed in their finish callbacks before the
     * result is handled.
     */
    private final FindFriendLoader contactLoader = new FindFriendLoader(this, true);
    private final ShareShoppingListLoader shareLoader = new ShareShoppingListLoader(new ShareResultListener(), true);

    private final ShoppingList shoppingList;

    private String input;
    private Contact contact;
    private boolean externalAppOpened;

    public ShoppingListShareContactPresenter(final BaseFragment contextFragment, final LoadingView view)
    {
        super(contextFragment, view);

        // getArguments() must be non-null here. If the lookup yields null, onFragmentResume closes
        // the screen.
        shoppingList = SyncShoppingListManager.getInstance().getShoppingList(contextFragment.getArguments().getString(SHOPPING_LIST_ID));
    }

    private String getSignedInUserName()
    {
        SparUser signedInUser = DataManager.getInstance().getSignedInUser();
        // When nobody is signed in, an empty name is used so the invite text still formats.
        return signedInUser != null ? signedInUser.getFullName() : "";
    }

    private String buildInviteMessage(final Activity activity)
    {
        String inviteLink = activity.getString(R.string.app_dowload_url);
        // The download link fills two of the message's placeholders after the sender's name, as
        // (name, link, link).
        return activity.getString(R.string.shopping_list_share_invite_message_body,
            getSignedInUserName(), inviteLink, inviteLink);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This is null on first creation, and the fields then keep their defaults (null, null,
        // false).
        if (savedInstanceState != null) {
            input = savedInstanceState.getString(INPUT);
            contact = savedInstanceState.getParcelable(CONTACT);
            externalAppOpened = savedInstanceState.getBoolean(EXTERNAL_APP_OPENED);
        }
    }

    @Override
    public void onFragmentResume()
    {
        super.onFragmentResume();

        // With externalAppOpened set, a resume means the user has come back from the invite app,
        // so the screen is left. A missing list leaves nothing to share.
        if (externalAppOpened || getShoppingList() == null)
        {
            // The back press is posted so it runs after this resume callback returns. The fragment
            // and activity are checked again because either may be gone by then.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    Fragment f = getFragment();
                    if (f != null) {
                        Activity activity = f.getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString(INPUT, input);
        outState.putParcelable(CONTACT, contact);
        outState.putBoolean(EXTERNAL_APP_OPENED, externalAppOpened);
    }

    @Override
    protected void registerLoaders()
    {
        registerLoader(R.id.shopping_list_share_contact_dataloader, contactLoader);
        registerLoader(R.id.shopping_list_share_contact_share_dataloader, shareLoader);
    }

    /**
     * Returns the list resolved in the constructor, or null if none was found.
     */
    protected ShoppingList getShoppingList()
    {
        if (shoppingList != null) {
            return shoppingList;
        }

        return null;
    }

    @Override
    public void onDataLoaderPreload(final int loaderId, final ContactsResponse data)
    {
    }

    @Override
    public void onDataLoaderFinished(final int loaderId, final DataLoaderResult<ContactsResponse> result)
    {
        // The loader is released on both the error and the success path, before the result is
        // used.
        contactLoader.destroy();

        if (result.isError()) {
            getView().showNetworkError(result.getException());
        } else {
            // API endpoint allows multiple contacts to be checked but here we only have one
            // so, first is the only one
            contact = result.getResponse().getContacts().get(0);

            // With an account, the list is shared as Pair(list, account id), and
            // ShareResultListener receives the outcome.
            if (contact.hasSparAccount()) {
                // found SPAR account via contact, try to share SL to it
                shareLoader.load(new Pair<>(getShoppingList(), contact.getSparAccount().getId()), true);
            } else {
                // no sparAccount found, send an invite using e-mail or SMS (depending on input)
                FragmentActivity activity = getFragment().getActivity();
                externalAppOpened = input.contains("@")
                    ? ScreenOpener.sendEmail(activity, input,
                                             activity.getString(R.string.shopping_list_share_invite_message_subject),
                                             buildInviteMessage(activity))
                    : ScreenOpener.sendSms(activity, input, buildInviteMessage(activity));

                // If neither app could be opened, the flag stays false and the screen stays open
                // for another attempt.
                if (externalAppOpened) {
                    // clear INVITE_REQ_CODE once the external app was opened
                    ((BaseFragment)getFragment()).clearResult(INVITE_REQ_CODE);
                }
            }
        }
    }

    /**
     * Only the two invite codes act. Any other result code is ignored.
     */
    public void onShareResult(final int resultCode)
    {
        // INVITE_REQ_CODE also clears the stored result before going back; INVITE_CANCEL_CODE only
        // goes back.
        switch (resultCode) {
        case INVITE_REQ_CODE:
            BaseFragment f = (BaseFragment)getFragment();
            // Clear results so that it won't trigger anything more
            f.clearResult(INVITE_REQ_CODE);
            f.getActivity().onBackPressed();
            break;
        case INVITE_CANCEL_CODE:
            getFragment().getActivity().onBackPressed();
            break;
        }
    }

    public void openShoppingList()
    {
        // Switches to the contacts list screen for the same list; the cast requires the host
        // activity to be MainActivity.
        ScreenNavigator.openShareContactsList((MainActivity)getFragment().getActivity(), shoppingList);
    }

    public void searchFriend(final String input)
    {
        // The raw input is kept because the invite path still needs the typed address or number
        // after the lookup returns.
        this.input = input;
        contactLoader.load(input, true);
    }

    /**
     * Handles the share request started from onDataLoaderFinished and reads the contact field set
     * there.
     */
    private class ShareResultListener implements DataLoaderListener<Void, DataLoaderResult<Void>>
    {
        @Override
        public void onDataLoaderPreload(final int loaderId, final Void data)
        {
        }

        @Override
        public void onDataLoaderFinished(final int loaderId, final DataLoaderResult<Void> result)
        {
            // Released before the result is handled, as the lookup loader is.
            shareLoader.destroy();

            if (result.isError()) {
                getView().showNetworkError(result.getException());
            } else {
                // Clear results so that it won't trigger anything more
                BaseFragment f = (BaseFragment)getFragment();
                f.clearResult(ShoppingListShareContactPresenter.INVITE_REQ_CODE);

                // The success screen shows the list name and the name of the contact found by the
                // lookup.
                ScreenNavigator.openShareSuccess((MainActivity)getFragment().getActivity(),
                                                 getShoppingList().getName(),
                                                 contact.getContactName());

                // notify others
                EventBus.getDefault().post(new ShoppingListShareEvent());
            }
        }
    }
}
