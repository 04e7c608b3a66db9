package com.app.text.bhoot.ki.kahaniya.utils;

/**
 * Splits a pincode row's combi value, e.g. "S.O|Non-Delivery|Delhi|Delhi", into the office type,
 * the delivery status, the state and the circle, in that order.
 */
public class OfficeInfoDecoder {

    public static String[] decode(String typeCode) {
        String[] decoded = new String[4];
        if (typeCode != null) {
            // A limit of -1 keeps trailing empty fields. Missing parts stay null and parts past
            // the fourth are dropped: "S.O|Delivery" gives S.O, Delivery, null, null.
            String[] parts = typeCode.split("\\|", -1);
            System.arraycopy(parts, 0, decoded, 0, Math.min(parts.length, decoded.length));
        }
        return decoded;
    }
}
