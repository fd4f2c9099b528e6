/*
 * Wraps a plist dictionary and gives typed lookups that fall back to a caller-supplied default.
 * Each getter casts the stored object to the plist type it expects, such as NSNumber, NSString or
 * NSDate, so a missing key yields the default. A key holding another type throws
 * ClassCastException instead of returning the default. objectForKey hands back the raw plist
 * object for callers that need other types.
 */
package jp.talveren.rpgplus.loader;

import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import java.util.Date;

public class CCDictionary {

    /**
     * The wrapped dictionary is kept as given, not copied, and every getter reads it directly.
     */
    final NSDictionary dictionary;

    public CCDictionary(NSDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public int getInt(String keyName, int defaultValue) {
        NSNumber num = (NSNumber) dictionary.objectForKey(keyName);
        if (num != null) {
            return num.intValue();
        }
        return defaultValue;
    }

    /**
     * This does the same lookup as the primitive overload; the boxed default is only unboxed and
     * returned when the key is absent.
     */
    public int getInt(String keyName, Integer defaultValue) {
        NSNumber num = (NSNumber) dictionary.objectForKey(keyName);
        if (num == null) {
            return defaultValue;
        }
        return num.intValue();
    }

    public boolean getBoolean(String keyName, boolean defaultValue) {
        NSNumber num = (NSNumber) dictionary.objectForKey(keyName);
        if (num != null) {
            return num.boolValue();
        }
        return defaultValue;
    }

    public float getFloat(String keyName, float defaultValue) {
        NSNumber num = (NSNumber) dictionary.objectForKey(keyName);
        if (num != null) {
            return num.floatValue();
        }
        return defaultValue;
    }

    public String getString(String keyName, String defaultValue) {
        NSString str = (NSString) dictionary.objectForKey(keyName);
        if (str != null) {
            return str.toString();
        }
        return defaultValue;

    }

    public Date getDate(String keyName, Date defaultValue) {
        NSDate date = (NSDate) dictionary.objectForKey(keyName);
        if (date != null) {
            return date.getDate();
        }
        return defaultValue;
    }

    public NSObject objectForKey(String keyName) {
        return dictionary.objectForKey(keyName);
    }
}
