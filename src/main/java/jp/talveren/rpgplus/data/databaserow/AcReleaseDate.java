/*
 * Represents one Serializable row of the ac_release_date table, mapping an id to a version string
 * and a release Date.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

public class AcReleaseDate extends DatabaseRow implements Serializable {
    /**
     * These MIME strings spell the name as acReleaseDate, while TABLE_NAME uses ac_release_date,
     * so neither can be built from the other.
     */
    public static final String CONTENT_TYPE         = "vnd.android.cursor.dir/acReleaseDate";
    public static final String CONTENT_ITEM_TYPE 	 = "vnd.android.cursor.item/vnd.gree.acReleaseDate";
    public static final String TABLE_NAME          = "ac_release_date";
    @SuppressWarnings("unused")
    public static final String[]	PROJECTION = {ColumnName.ID.getName(), ColumnName.VERSION.getName(),
                                                     ColumnName.RELEASE_DATE.getName()};

    /**
     * A named int constant with the value 1, independent of the enum and PROJECTION.
     */
    public static final int         ID_V092           = 1;

    public enum ColumnName {
        ID("id"),
        VERSION("version"),
        RELEASE_DATE("release_date");

        public final String name;

        ColumnName(String aName) {
            this.name = aName;
        }

        public String getName() {
            return this.name;
        }
    }

    public final int    id;
    public final String version;
    public final Date   release_date;

    /**
     * Empty row: id 0, an empty version string, and release_date set to the current time.
     */
    public AcReleaseDate() {
        this.id = 0;
        this.version = "";
        this.release_date = new Date();
    }

    public AcReleaseDate(int aId, String aVersion, Date aReleaseDate) {
        this.id = aId;
        this.version = aVersion;
        this.release_date = aReleaseDate;
    }
}
