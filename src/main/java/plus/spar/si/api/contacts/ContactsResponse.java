package plus.spar.si.api.contacts;

import java.util.List;

/**
 * The looked-up contacts, each with its SPAR account when one was found.
 */
public class ContactsResponse {
    private final List<Contact> contacts;

    public ContactsResponse(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
