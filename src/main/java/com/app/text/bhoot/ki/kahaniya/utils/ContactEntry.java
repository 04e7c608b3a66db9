package com.app.text.bhoot.ki.kahaniya.utils;

/**
 * One entry of ContactListHolder's "pakcerrier" list; nothing reads its fields yet.
 */
public class ContactEntry {
}
