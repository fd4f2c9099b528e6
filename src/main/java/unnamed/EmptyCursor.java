package unnamed;

import android.database.MatrixCursor;

import jp.talveren.databasesdk.DatabaseTable;

/**
 * A cursor with no rows and no columns, handed out by a table whose database is closed, so that
 * callers can still read (nothing) and close it.
 */
public class EmptyCursor extends MatrixCursor {
    public final DatabaseTable table;

    public EmptyCursor(DatabaseTable table) {
        super(new String[0], 0);
        this.table = table;
    }
}
