/*
 * Installs a database shipped as an app asset, replacing the on-disk file on first creation or on
 * a version upgrade. The open-helper callbacks only record which case applies; prepareDatabase
 * opens the database to trigger them, then copies the asset over the file. So prepareDatabase must
 * run before the database is used. The copy closes the helper first, so no open connection points
 * at the file being overwritten.
 */
package app.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetDatabaseHelper extends SQLiteOpenHelper
{
    //The Android's default system path of your application database.
    private String databasePath ;
    private String oldDatabasePath;
    private String assetName;
    private final Context context;
    /**
     * Stays -1 unless onUpgrade ran, in which case it holds the version found on disk.
     */
    private int currentVersion = -1;
    private boolean isNewDatabase = false;
    private boolean needsUpgrade = false;


    public AssetDatabaseHelper(Context context, String assetDatabaseName, Integer newVersion)
    {
        super(context, assetDatabaseName, null, newVersion);

        assetName = assetDatabaseName;
        this.context = context;
        databasePath = context.getDatabasePath(assetDatabaseName).getAbsolutePath();
        // Sibling path holding a backup of the existing file during an upgrade, deleted
        // afterwards.
        oldDatabasePath = databasePath+"_old";
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("PiiDatabaseHelper", "onCreate....");
        isNewDatabase = true;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("PiiDatabaseHelper", "DB to be upgraded...");

        // No migration happens here; the flag makes prepareDatabase replace the whole file with
        // the asset.
        needsUpgrade = true;
        currentVersion = db.getVersion();
        Log.i("PiiDatabaseHelper", "Current version: "+currentVersion+" New Version: "+newVersion);
    }

    private void copyFromAssets() throws IOException {
        try {
            close();
        } catch(RuntimeException re) {
            Log.e("PiiDatabaseHelper", "Caught RuntimeException() - Nothing to close");
        }

        InputStream in = context.getAssets().open(assetName);
        OutputStream out = new FileOutputStream(databasePath);

        FileUtils.copyStream(in, out);

        // Opens the freshly copied file through the helper and closes it again.
        SQLiteDatabase sqlite = getWritableDatabase();
        // Close database again
        sqlite.close();
    }

    public void prepareDatabase() {

        getWritableDatabase();
        if (isNewDatabase) {
            // Database created for the first time
            Log.d("PiiDatabaseHelper", "Creating database first time");
            try {
                copyFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy is turned into an Error, which ordinary Exception handlers do not
                // catch.
                throw new Error("Error copying database");
            }
        } else if (needsUpgrade) {
            // Existing database to be updated

            try {
                // The current file is backed up before being overwritten; the backup is opened
                // beside the new file and then removed.
                FileUtils.copyFile(databasePath, oldDatabasePath);
                copyFromAssets();
                SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(oldDatabasePath, null,SQLiteDatabase.OPEN_READWRITE);
                SQLiteDatabase newDb = SQLiteDatabase.openDatabase(databasePath, null,SQLiteDatabase.OPEN_READWRITE);

                // Delete old database
                oldDb.close();
                newDb.close();
                File f = new File(oldDatabasePath);
                if (f.exists()) {
                    f.delete();
                }
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }
}
