/*
 * Serializable base type for rows passed to DatabaseTable's save methods.
 */
package jp.talveren.databasesdk;

import java.io.Serializable;

public abstract class DatabaseRow implements Serializable {

	public static final long	serialVersionUID	= 1l;

}
