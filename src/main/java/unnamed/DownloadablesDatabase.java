/*
 * Opens a local SQLite database with one downloadables table and looks up rows by plist filename.
 * The create statement is built once in a static block, and the open helper runs it only when the
 * database file is first created. The constructor opens a writable database at once, so any
 * creation happens then.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Class used to store values related to downloaded data files.
 */
public class DownloadablesDatabase {

    public static final int DATABASE_VERSION = 1;

    public static final String CREATE_TABLE_SQL;

    static {
        // The pieces join into a table with an autoincrement _id and four not-null text columns:
        // plist, plist_table, time and downloaded.
        StringBuilder sb = CommonUtils.newStringBuilderFive("CREATE TABLE IF NOT EXISTS ",
                "downloadables", "(_id integer primary key autoincrement, ",
                "plist", " text not null, ");
        CommonUtils.appendFourStrings(sb, "plist_table", " text not null, ",
                "time", " text not null, ");
        CREATE_TABLE_SQL = CommonUtils.appendTwoStrings(sb, "downloaded", " text not null)");
    }

    public final SQLiteDatabase database;

    public final DownloadablesOpenHelper helper;

    public DownloadablesDatabase(Context context) {
        helper = new DownloadablesOpenHelper(context, "crimecity_db", null, DATABASE_VERSION);
        database = helper.getWritableDatabase();
    }

    /**
     * Queries for a plist summary using a plist filename
     *
     * @param plistFilename String filename of a plist
     */
    public Cursor queryPlistSummary(String plistFilename) {

        String[] query = new String[] { plistFilename };

        String[] columns = new String[] { "plist", "plist_table",
                "time", "downloaded" };

        CommonUtils.concatStringNoop("Retrieving plist downloadable summary: ", plistFilename);

        // The filename is bound as the ? argument rather than spliced into the SQL. The returned
        // Cursor is open, and the caller must close it.
        return database.query("downloadables", columns,
                "plist=?", query, null, null, null);
    }

    private class DownloadablesOpenHelper extends SQLiteOpenHelper {

        public DownloadablesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }
}
