/*
 * Looks up operator and region details for a mobile number in a local SQLite table. It also
 * defines that table plus two code tables for when the helper has to build the schema itself.
 * findLocations opens the database through the helper, which runs onCreate on first use, and maps
 * each matching row to an OperatorInfo.
 */
package app.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.text.bhoot.ki.kahaniya.utils.OperatorInfo;

import java.util.ArrayList;
import java.util.List;

public class OperatorDatabase extends SQLiteOpenHelper {

    public OperatorDatabase(Context context) {
        super(context, "findmobilenumberlocation", null, 1);
    }

    public List<OperatorInfo> findLocations(String mobileNumber) {
        List<OperatorInfo> operatorInfo = new ArrayList<OperatorInfo>();
        String qry ="SELECT operatorname, statename,iconval,lat,lang FROM mobileNumberfinder WHERE mobilenumber = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The number is passed as a bound argument, not spliced into the SQL.
        // The cursor is closed when the lookup ends or throws.
        try (Cursor cursor = db.rawQuery(qry, new String[]{mobileNumber})) {
            // With no match the cursor has no first row, and an empty list is returned.
            if(cursor.moveToFirst()){
                do{
                    OperatorInfo operator = new OperatorInfo();
                    operator.setOperatorName(cursor.getString(0));
                    operator.setStateName(cursor.getString(1));
                    // The icon column is read as text and parsed, so a null or non-numeric value
                    // throws NumberFormatException and no list is returned.
                    operator.setIconIndex(Integer.parseInt(cursor.getString(2)));
                    // The lat and lang columns are stored in the note and label fields.
                    operator.setNote(cursor.getString(3));
                    operator.setLabel(cursor.getString(4));
                    operatorInfo.add(operator);

                }while(cursor.moveToNext());
            }
        }
        return operatorInfo;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String CREATE_TABLE = "CREATE TABLE mobileNumberfinder"
                + "(mobilenumber INTEGER PRIMARY KEY,operatorname TEXT,statename TEXT,iconval INTEGER, lat TEXT,lang TEXT)";
        db.execSQL(CREATE_TABLE);
        String CREATE_STD_TABLE = "CREATE TABLE stdcodes(city TEXT,stdcode INTEGER )";
        String CREATE_ISD_TABLE = "CREATE TABLE isdcodes(country TEXT,isdcode INTEGER )";
        db.execSQL(CREATE_STD_TABLE);
        db.execSQL(CREATE_ISD_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every row in all three tables and rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS mobileNumberfinder");
        db.execSQL("DROP TABLE IF EXISTS stdcodes");
        db.execSQL("DROP TABLE IF EXISTS isdcodes");
        // Create tables again
        onCreate(db);
    }

}
