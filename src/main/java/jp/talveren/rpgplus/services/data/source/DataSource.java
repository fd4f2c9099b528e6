/*
 * Abstract lookup by key name: subclasses return the value stored under a key as a string, number,
 * boolean or date.
 */
package jp.talveren.rpgplus.services.data.source;

import java.util.Date;

public abstract class DataSource {
	public abstract String getString(String keyName);
	
	public abstract int getInt(String keyName);
	
	public abstract double getDouble(String keyName);
	
	public abstract boolean getBoolean(String keyName);
	
	public abstract float getFloat(String keyName);

    public abstract long getLong(String keyName);

    public abstract Date getDate(String keyName);
}
