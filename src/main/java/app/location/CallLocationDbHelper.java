package app.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Schema and data come from the asset file copied into place, which is why onCreate and onUpgrade
 * do nothing.
 */
public class CallLocationDbHelper extends SQLiteOpenHelper {

    //The Android's default system path of your application database.
    private static String dbPath = "";
    private static String dbName = "call2location.db";

    private final Context context;
    private SQLiteDatabase database;


    public CallLocationDbHelper(Context context) {

        super(context, dbName, null, 1);
        this.context = context;
        // dbPath is static, so each new instance overwrites it for all others.
        dbPath = context.getDatabasePath(dbName).toString();

    }





    /**
     * Check if the database already exists to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        try{
            final File file = new File(dbPath);
            if (!file.exists()) {

                return false;
            } else {
                // Opening read-only checks that the file is a readable SQLite database.
                SQLiteDatabase checkDb = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
                if(checkDb != null){
                    checkDb.close();
                }
                return checkDb != null;

            }
        }catch(SQLiteException e){
            Log.e("DatabaseHelper", "checkDataBase: " );
            // A file that fails to open is copied over again from the asset.
            return false;
        }


    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream, and the empty db as the output stream; both are
        // closed when the copy ends or fails.
        try (InputStream myInput = context.getAssets().open(dbName);
             OutputStream myOutput = new FileOutputStream(dbPath)) {
            FileUtils.copyStream(myInput, myOutput);
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDatabase()  {
        boolean dbExist=checkDataBase();
        if (dbExist) {
            Log.e("DatabaseHelper", "createDataBase: database exist");
            //do nothing - database already exist
        } else {
            //This will create database in default system path; its connection is closed before the
            //file is overwritten.
            this.getWritableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e("DatabaseHelper", "createDataBase: Error copying database");
                // A failed copy becomes an Error, which ordinary Exception handlers do not catch.
                throw new Error("Error copying database");
            }
        }
    }

    public void openDatabase()
    {
        // This read-only connection is separate from the helper's own; close shuts both.
        database = SQLiteDatabase
                .openDatabase(dbPath, null,SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public synchronized void close() {

        if (database != null)
            database.close();
        super.close();

    }




}
