package com.app.text.bhoot.ki.kahaniya.utils;

/**
 * One entry of the block list, stored with Gson as part of a JSON array.
 */
public class BlockedContact {
    /**
     * Gson maps these fields to JSON keys by name, so renaming one orphans the value stored under
     * the old key.
     */
    String name;
    String number;
    String carrier;
    String location;

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
