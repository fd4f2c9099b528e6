/*
 * Describes the LocalAssetsIndex table for a Database subclass. onCreate builds the CREATE TABLE
 * statement from two parallel arrays of column names and SQL types. onUpgrade from version 1 adds
 * the creation_date column inside a transaction.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.index.database.Database;

public class LocalAssetsIndexDatabase extends Database {
    /**
     * mColumnTitles[i] pairs with COLUMN_TYPES[i], so the two arrays must keep the same length and
     * order. A shorter type array makes onCreate throw.
     */
    public static final String[] mColumnTitles = {"path", "md5", "width", "height", "status", "creation_date"};
    public static final String[] COLUMN_TYPES = {"TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER"};
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String STATUS = "status";
    public static final String CREATION_DATE = "creation_date";

    public LocalAssetsIndexDatabase(Context context) {
        super(context, "LocalAssetsIndex.db", "LocalAssetsIndex", 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sqlBuilder = new StringBuilder("create table ");
        sqlBuilder.append("LocalAssetsIndex");
        sqlBuilder.append('(');
        // An autoincrementing _id key comes before the listed columns.
        sqlBuilder.append("_id").append(" integer primary key autoincrement, ");

        for (int i = 0; i < mColumnTitles.length; ++i) {
            sqlBuilder.append(mColumnTitles[i] + " " + COLUMN_TYPES[i]);
            // A separator is added only between columns, giving "path TEXT, md5 TEXT, …
            // creation_date INTEGER" with no trailing comma.
            if (i + 1 < mColumnTitles.length) {
                sqlBuilder.append(", ");
            }
        }

        sqlBuilder.append(");");
        db.execSQL(sqlBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.beginTransaction();

            try {
                // COLUMN_TYPES[5] is the type at creation_date's index, so the added column is
                // INTEGER as in a fresh table.
                db.execSQL("ALTER TABLE LocalAssetsIndex ADD COLUMN " + CREATION_DATE + " " + COLUMN_TYPES[5]);
                // The transaction is marked successful only after the ALTER succeeds. On an
                // exception, endTransaction rolls it back, and the error is logged but not
                // rethrown.
                db.setTransactionSuccessful();
            } catch (Exception exception) {
                String tag = Logger.DATABASE_TAG;
                StringBuilder sb = new StringBuilder();
                sb.append("Error while doing database upgrade ");
                sb.append("LocalAssetsIndex");
                sb.append(" from ");
                sb.append(oldVersion);
                sb.append(" to ");
                sb.append(newVersion);
                String message = sb.toString();
                Logger.logException(tag, exception);
            } finally {
                // endTransaction sits in finally so the transaction closes on both the success and
                // failure paths.
                db.endTransaction();
            }

        }
    }
}
