package jp.talveren.rpgplus.services.data.provider;

/**
 * Defines the metadata available to a column
 * 
 */
public interface ColumnMetadata {

    /**
     * Returns the column's index
     */
    public int getIndex();

    /**
     * Returns the column's name
     */
    public String getColumnName();

    /**
     * Returns the column's name in the json
     */
    public String getFileName();
}
