/*
 * Reads the device contacts in doInBackground and hands those with a display name and at least one
 * phone number or email to the listener. Emails and phone numbers are each read in one full pass
 * into maps from contact id to values. The contacts table is then walked in localized name order,
 * and each row is joined to both maps by id. The finished list goes to the listener from
 * onPostExecute.
 */
package plus.spar.si.api.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.BackgroundTask;

import si.garratia.inuit.android.serverapi.Result;
import si.garratia.inuit.android.serverapi.TaskListener;

/**
 * Task that reads all the contacts saved in the phone and returns contacts with phone number(s) and
 * email(s) to the listener.
 */
public class ReadPhoneContactsTask extends BackgroundTask<Void, List<Contact>> {

    private final TaskListener<List<Contact>> listener;
    private final ContentResolver contentResolver;

    public ReadPhoneContactsTask(Context applicationContext, TaskListener<List<Contact>> listener) {
        this.listener = listener;
        // Only the resolver of the application context is kept, so the task holds no reference to
        // the context object that was passed in.
        this.contentResolver = applicationContext.getApplicationContext().getContentResolver();
    }

    /**
     * Appends value to the list stored under key and creates that list on first use. Duplicates
     * are kept, so an address stored twice for one contact appears twice.
     */
    private void insertToHashMap(HashMap<String, List<String>> hashMap, String key, String value) {
        List<String> list = hashMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            hashMap.put(key, list);
        }
        list.add(value);
    }

    /**
     * One query over all email rows, with no filter and no sort, so the map holds every contact id
     * that has any email.
     */
    private HashMap<String, List<String>> readEmails() {
        HashMap<String, List<String>> emails = new HashMap<>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA
        };

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        // A null cursor yields an empty map rather than an error, and the contacts are then joined
        // without emails.
        if (cursor != null) {
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
            int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

            try {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(contactIdIndex);
                    String email = cursor.getString(emailIndex);

                    insertToHashMap(emails, contactId, email);
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }

        return emails;
    }

    private HashMap<String, List<String>> readPhoneNumbers() {
        HashMap<String, List<String>> phoneNumbers = new HashMap<>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            try {
                while (cursor.moveToNext()) {
                    String contactId = cursor.getString(contactIdIndex);
                    // All whitespace is stripped, so "+386 40 123 456" is stored as
                    // "+38640123456".
                    String phoneNumber = cursor.getString(phoneNumberIndex).replaceAll("\\s+", "");
                    insertToHashMap(phoneNumbers, contactId, phoneNumber);
                }
            } finally {
                cursor.close();
            }
        }

        return phoneNumbers;
    }

    @Override
    protected List<Contact> doInBackground(Void params) {
        long startTime = System.currentTimeMillis();
        List<Contact> contacts = new ArrayList<>();
        // Both maps are built before the main query, so each contact row needs only two map
        // lookups.
        HashMap<String, List<String>> emails = readEmails();
        HashMap<String, List<String>> phoneNumbers = readPhoneNumbers();

        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};

        String selection = null;
        String[] selectionArgs = null;
        // COLLATE LOCALIZED orders names by the device locale's rules, which gives the result list
        // the same order.
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);

            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                String name = cursor.getString(nameIndex);

                // Ids with no phone or email rows give null here, and that null is passed on to
                // Contact, whose getters turn null into an empty list.
                List<String> phones = phoneNumbers.get(id);
                List<String> mails = emails.get(id);

                // add only if there is a name AND...
                if (!TextUtils.isEmpty(name)
                        // ...at least 1 phone number or e-mail
                        && ((phones != null && !phones.isEmpty()) || (mails != null && !mails.isEmpty()))) {
                    // Example: a contact named "Ana" with only an email is added with null phones,
                    // while a named contact with neither phones nor emails is skipped.
                    contacts.add(new Contact(id, name, phones, mails));
                }
            }

            cursor.close();
        }

        long endTime = System.currentTimeMillis();
        // The elapsed time covers all three queries and the join.
        AppLogger.logInfo("Reading contacts took: " + (endTime - startTime) + "ms");

        return contacts;
    }

    @Override
    protected void onPostExecute(List<Contact> result) {
        // The list is wrapped with both numeric arguments zero and a null last argument. It may be
        // empty but is never null.
        listener.onSuccess(new Result<>(result, 0L, 0L, null));
    }
}
