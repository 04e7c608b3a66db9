/*
 * Gson model: contacts is filled from the JSON key given in @SerializedName and stays null if that
 * key is absent.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactListHolder {

    @SerializedName("pakcerrier")
    @Expose
    public List<ContactEntry> contacts = null;
}
