// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: the profile part of an account.
package com.gigya.android.sdk.account.models;

public class Profile {
    private String firstName;
    private String lastName;
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
