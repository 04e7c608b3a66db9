package pindata;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import com.app.text.bhoot.ki.kahaniya.provider.PinContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads one page of pincodes matching the selection, next to key (an _id): the rows after it for
 * FIRST and FORWARD, the rows before it for BACKWORD. The provider caps the page size; the list
 * is always in ascending key order.
 */
public class PinLoader extends AsyncTaskLoader<List<PinRecord>> {

    public enum PageDirection {
        FIRST, FORWARD, BACKWORD
    }

    /**
     * The selection goes in as raw SQL inside parentheses, so an OR in it cannot escape the _id
     * bound.
     */
    private final String selection;
    private final int key;
    private final PageDirection direction;
    /**
     * Counted along the query order: away from key, forward or back.
     */
    private final int offset;
    private List<PinRecord> records;

    /**
     * offset is the number of matching rows next to key that the page skips.
     */
    public PinLoader(Context context, String selection, int key, PageDirection direction, int offset) {
        super(context);
        this.selection = selection;
        this.key = key;
        this.direction = direction;
        this.offset = offset;
    }

    @Override
    public List<PinRecord> loadInBackground() {
        boolean backward = direction == PageDirection.BACKWORD;
        // Going back reads the rows nearest to key first, so the provider's cap keeps those.
        Cursor cursor = getContext().getContentResolver().query(PinContract.Pincodes.contentUri,
                PinContract.Pincodes.columns,
                "(" + selection + ") AND " + PinContract.Pincodes._ID + (backward ? " < ?" : " > ?"),
                new String[]{String.valueOf(key)},
                PinContract.Pincodes._ID + (backward ? " DESC" : " ASC"));
        List<PinRecord> result = new ArrayList<>();
        try {
            // Positions the cursor just before the first kept row. Offset 0 gives -1, before the
            // first row; offset 20 skips 20 rows.
            cursor.moveToPosition(offset - 1);
            while (cursor.moveToNext()) {
                PinRecord record = new PinRecord();
                record.key = cursor.getInt(0);
                record.officeName = cursor.getString(1);
                record.pincode = cursor.getInt(2);
                record.division = cursor.getString(3);
                record.region = cursor.getString(4);
                record.taluk = cursor.getString(5);
                record.district = cursor.getString(6);
                record.typeCode = cursor.getString(7);
                result.add(record);
            }
        } finally {
            cursor.close();
        }
        // Rows came in descending order. With key 100, the rows 99, 98, … are reversed so the page
        // ends at 99.
        if (backward) {
            Collections.reverse(result);
        }
        return result;
    }

    @Override
    public void deliverResult(List<PinRecord> data) {
        // The last result is kept so a restart can hand it back without another query.
        records = data;
        // While stopped, the result is only stored. onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (records != null) {
            deliverResult(records);
        }
        // Queries again when content changed or nothing has been loaded yet.
        if (takeContentChanged() || records == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Reset cancels work and drops the cache, so the next start queries afresh.
        onStopLoading();
        records = null;
    }
}
