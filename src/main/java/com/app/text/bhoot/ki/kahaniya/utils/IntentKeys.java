/*
 * Shared strings used as intent extra keys and fragment tags, so that the code putting a value and
 * the code reading it use the same literal.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

public class IntentKeys {
    public static String mobileNumberKey="mobilenumber";
    public static String blockListKey="blocklistarray";
    public static String contactNameKey="contactname";
    public static String contactKey="contact";
    public static String locationContactKey="locationcontact";
    public static String contactFragmentTag="ContactFragment";
    public static String locationFragmentTag="LocationFragment";
    public static String dialedFragmentTag="DialedFragment";
    public static String callApiKey="callapi";
    public static String noOperationKey="nooperation";

    public static String keyName="key";
}
