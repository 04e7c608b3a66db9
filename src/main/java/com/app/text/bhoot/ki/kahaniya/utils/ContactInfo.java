/*
 * Plain holder for one contact's display name, phone number and lookup key; each of these three is
 * written and read through its own setter and getter.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

public class ContactInfo {
    /**
     * Package-private, so same-package code can also read these fields directly.
     */
    String displayName;
    String phoneNumber;
    String lookupKey;

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLookupKey() {
        return lookupKey;
    }


    public void setId(int id) {

    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public void setEmail(String email) {
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }
}
