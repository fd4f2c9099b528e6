/*
 * Declares the target class, a handler for the parsed object, and its key.
 */
package jp.talveren.rpgplus.parser;

public abstract class LoginParser<T> {
	public abstract Class<T> parseTo();

	public abstract void process(T object);
	
	public abstract String getObjectKey();
}
