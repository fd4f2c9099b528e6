/*
 * Declares one put overload per supported value type. Each overload takes the column's metadata,
 * so a subclass can choose its own key, such as the column name or the json name, and its own
 * encoding of the value.
 */
package jp.talveren.rpgplus.services.data.source;

import java.util.Date;

import jp.talveren.rpgplus.services.data.provider.ColumnMetadata;

/**
 * Defines a format agnostic interface for putting data objects into a format.
 *
 */
public abstract class DataOutputSource {
    public abstract void put(ColumnMetadata metadata, String value);
    public abstract void put(ColumnMetadata metadata, int value);
    public abstract void put(ColumnMetadata metadata, long value);
    public abstract void put(ColumnMetadata metadata, float value);
    public abstract void put(ColumnMetadata metadata, double value);
    public abstract void put(ColumnMetadata metadata, boolean value);
    public abstract void put(ColumnMetadata metadata, Date value);
}
