package unnamed;

import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

/**
 * One column of a static data table: its position in the projection, its name in the database
 * and its key in the downloaded data file.
 */
public interface ColumnDefinition extends ColumnMetadata {
    int getIndex();

    String getColumnName();

    String getFileName();
}
