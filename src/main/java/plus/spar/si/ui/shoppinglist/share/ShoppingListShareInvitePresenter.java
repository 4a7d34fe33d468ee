/*
 * Presenter for a screen that invites one contact to install the app by SMS or e-mail. The contact
 * comes from the extras bundle in restoreState, so restoreState must be called before initView or
 * either send method. If the contact has several numbers or addresses, a picker dialog opens and
 * onActivityResult sends to the chosen entry; otherwise the single entry is used directly.
 * appOpened holds the result of the last ScreenOpener send call and is carried across recreation
 * through the saved bundle, so onResume can leave the screen when the user returns from the opened
 * app.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;
import java.util.List;

import share.ShareInviteView;
import share.SharePresenter;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.contacts.Contact;
import plus.spar.si.ui.main.MainActivity;

class ShoppingListShareInvitePresenter implements SharePresenter {

    private final MainActivity activity;
    private final Fragment fragment;
    private final ShareInviteView view;

    /**
     * Set only by restoreState from the fragment extras, and null before that.
     */
    private Contact contact;

    /**
     * True when the last ScreenOpener send call returned true; onResume then pops this screen.
     */
    private boolean appOpened;

    ShoppingListShareInvitePresenter(MainActivity activity, Fragment fragment, ShareInviteView view) {
        this.activity = activity;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void initView() {
        view.setTitle(activity.getString(R.string.shopping_list_share_invite_title));

        // sendSms reads index 0 whenever there are fewer than two numbers, so the SMS option is
        // disabled when the list is empty; the same holds for e-mail below.
        if (contact.getPhoneNumbers().isEmpty()) {
            this.view.disableSmsShare();
        }

        if (contact.getEmails().isEmpty()) {
            this.view.disableEmailShare();
        }
    }

    /**
     * Falls back to an empty string when nobody is signed in, so the message still formats without
     * a sender name.
     */
    private String getSignedInUserName() {
        String name = "";

        SparUser signedInUser = DataManager.getInstance().getSignedInUser();

        if (signedInUser != null) {
            name = signedInUser.getFullName();
        }

        return name;
    }

    /**
     * The download link is passed twice because the message format places it at two positions.
     */
    private String buildInviteMessage() {
        String link = activity.getString(R.string.app_dowload_url);

        // %1$s - name of the person who shares a list
        // %2$s, %3$s - app download url
        return activity.getString(
                R.string.shopping_list_share_invite_message_body,
                getSignedInUserName(),
                link,
                link
        );
    }

    @Override
    public void sendEmail() {
        List<String> emails = contact.getEmails();

        // With two or more addresses, the user picks one in a dialog under request code 2008 and
        // the send happens in onActivityResult; with exactly one, it is used at once.
        if (emails.size() > 1) {
            ScreenOpener.openContactDialog(fragment, 2008, new ArrayList<>(emails));
        } else {
            String subject = activity.getString(R.string.shopping_list_share_invite_message_subject);
            String message = buildInviteMessage();

            String email = contact.getEmails().get(0);
            appOpened = ScreenOpener.sendEmail(activity, email, subject, message);
        }
    }

    @Override
    public void shareWithContacts() {

    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean("ShoppingListShareListPresenter.appOpened", appOpened);
    }

    @Override
    public void restoreState(Bundle extras, @Nullable Bundle savedInstanceState) {
        // On first creation there is no saved bundle, so appOpened stays false; the contact is
        // read from the extras on every call.
        if (savedInstanceState != null) {
            appOpened = savedInstanceState.getBoolean("ShoppingListShareListPresenter.appOpened");
        }

        contact = extras.getParcelable("ShoppingListShareInviteFragment.contact");
    }

    @Override
    public void onOptionSelected(int id) {

    }

    /**
     * Results other than RESULT_OK are ignored. The picked entry gets the same invite message as
     * the direct paths in sendSms and sendEmail.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String selectedEntry = data.getStringExtra("ContactDialog.selectedEntry");

            // 2007: phone number picked, 2008: e-mail picked
            if (requestCode == 2007) {
                appOpened = ScreenOpener.sendSms(activity, selectedEntry, buildInviteMessage());
            } else if (requestCode == 2008) {
                String subject = activity.getString(R.string.shopping_list_share_invite_message_subject);

                appOpened = ScreenOpener.sendEmail(activity, selectedEntry, subject, buildInviteMessage());
            }
        }
    }

    @Override
    public void onResume() {
        // Leave the screen after returning from the opened app
        if (appOpened) {
            // Posting to a Handler on the current thread runs the back press on a later pass of
            // the looper, after onResume has returned.
            new Handler().post(this::openInstalledApp);
        }
    }

    private void openInstalledApp() {
        ViewUtils.pressBack(fragment, activity);
    }

    @Override
    public void sendSms() {
        List<String> phoneNumbers = contact.getPhoneNumbers();

        // Same split as sendEmail, with request code 2007 for phone numbers.
        if (phoneNumbers.size() > 1) {
            ScreenOpener.openContactDialog(fragment, 2007, new ArrayList<>(phoneNumbers));
        } else {
            String message = buildInviteMessage();

            appOpened = ScreenOpener.sendSms(activity, contact.getPhoneNumbers().get(0), message);
        }
    }

}
