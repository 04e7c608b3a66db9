package pindata;

/**
 * One row of the pincodes table: key is its _id and typeCode its combi value.
 */
public class PinRecord {
    /**
     * key is the _id that PinLoader uses as its page boundary.
     */
    public int key;
    public int pincode;
    public String officeName;
    public String typeCode;
    public String division;
    public String region;
    public String taluk;
    public String district;
}
