package app.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import files.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Every copyDatabase call overwrites the "findmobilenumberlocation" database with the asset of
 * that name, without checking what is already there.
 */
public class LocationDbCopier {
    //The Android's default system path of your application database.
    String dbPath;
    static String dbName = "findmobilenumberlocation";

    Context context;
    private DbOpenHelper helper;
    private SQLiteDatabase database;

    public LocationDbCopier(Context context){
        this.context = context;
        helper = new DbOpenHelper(context);
        // Below API 17 the path is built from the package name instead of dataDir.
        if(Build.VERSION.SDK_INT >= 17){
            dbPath = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
        {
            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }



    /**
     * Empty onCreate means this helper only makes the database file exist; onUpgrade calls that
     * same empty onCreate, so an upgrade changes nothing beyond logging.
     */
    private static class DbOpenHelper extends SQLiteOpenHelper {
        public DbOpenHelper(Context context) {
            super(context, dbName, null, 1);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
          }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Log the version upgrade.
            Log.w("DBHelper",  "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

            onCreate(db);
        }
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    public void copyDatabase(){

        // Opening writable first creates the folder and file so FileOutputStream can open the
        // target path.
        openDatabase();

        // The helper's connection is closed before any bytes are written over its file.
        if(database.isOpen())
        {
            database.close();
        }

        // Path to the just created empty db
        String outFileName = dbPath + dbName;

        // Open your local db as the input stream, and the empty db as the output stream; both are
        // closed when the copy ends or fails.
        try (InputStream myInput = context.getAssets().open(dbName);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            FileUtils.copyStream(myInput, myOutput);
        } catch (FileNotFoundException e) {
            // Every failure, including an unexpected runtime exception, is rethrown as an Error
            // carrying the cause's message.
            throw new Error("file not found --  " + e.getMessage());
        } catch (IOException e) {
            throw new Error("io exception "  + e.getMessage());
        }
        catch(Exception e){
            throw new Error(" exception " + e.getMessage());
        }

    }
    public LocationDbCopier openDatabase()
    {
        database = helper.getWritableDatabase();
        return this;
    }



}
