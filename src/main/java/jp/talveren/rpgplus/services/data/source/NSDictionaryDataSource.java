/*
 * Reads typed values by key from a property-list NSDictionary. When the key is absent it returns a
 * default: null, 0, false or the epoch Date. Each getter casts the stored object to the expected
 * plist type, so a key holding a different type throws ClassCastException instead of converting.
 */
package jp.talveren.rpgplus.services.data.source;

import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;

import java.util.Date;

/**
 * {@link DataSource} backed by a {@link NSDictionary}
 */
public class NSDictionaryDataSource extends DataSource {
    private final NSDictionary dict;

    public NSDictionaryDataSource(NSDictionary nsDict) {
        dict = nsDict;
    }

    @Override
    public String getString(String name) {
        // A missing key gives null from objectForKey, which each getter then maps to its default.
        NSString value = (NSString) dict.objectForKey(name);
        return (value == null) ? null : value.toString();
    }

    @Override
    public int getInt(String name) {
        NSNumber value = (NSNumber) dict.objectForKey(name);
        return (value == null) ? 0 : value.intValue();
    }

    @Override
    public long getLong(String name) {
        NSNumber value = (NSNumber) dict.objectForKey(name);
        return (value == null) ? 0 : value.longValue();
    }

    @Override
    public float getFloat(String name) {
        NSNumber value = (NSNumber) dict.objectForKey(name);
        return (value == null) ? 0 : value.floatValue();
    }

    @Override
    public double getDouble(String name) {
        NSNumber value = (NSNumber) dict.objectForKey(name);
        return (value == null) ? 0 : value.doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        NSNumber value = (NSNumber) dict.objectForKey(name);
        return (value == null) ? false : value.boolValue();
    }

    @Override
    public Date getDate(String name) {
        NSDate value = (NSDate) dict.objectForKey(name);
        // No text parsing is needed here, unlike in JsonNodeDataSource, because NSDate already
        // holds a java.util.Date.
        return (value == null) ? new Date(0) : value.getDate();
    }
}
