package jp.talveren.rpgplus.services.data.provider;

import android.net.Uri;

/**
 * All of the metadata about a table that an object may need to persist or restore itself into the
 * database.
 * 
 */
public class TableMetadata {

    /**
     * The content provider {@link Uri} for querying the table
     */
    public final Uri contentUri;

    /**
     * All of the columns in the table, in the right order
     */
    public final String[] contentProjection;

    /**
     * The column metadata for the ID column
     */
    public final ColumnMetadata idColumnMetadata;

    /**
     * The array and metadata are stored as given, not copied, so later changes to the caller's
     * array show through contentProjection.
     */
    public TableMetadata(Uri contentUri, String[] contentProjection, ColumnMetadata idColumnMetedata) {
        this.contentUri = contentUri;
        this.contentProjection = contentProjection;
        this.idColumnMetadata = idColumnMetedata;
    }
}
