package jp.talveren.rpgplus.services.assets;

import java.io.InputStream;

/**
 * Turns a stream into a T. type() must return T's class so that callers can rely on it, and
 * resultCacheable() decides whether the result is cached.
 */
public interface AssetParser<T> {

    /**
     * Parses this asset from the given InputStream.
     *
     * @param entryName
     *            For zip files - the name of the entry of zip file being parsed.
     * @param stream
     *            The InputStream from which the asset is to be parsed. Do not close the stream in this method.
     * @return A non-null instance of type T
     */
    T parse(String entryName, InputStream stream) throws Exception;

    /**
     * The class of the object returned from {@link #parse(String, java.io.InputStream)}
     *
     * @return A valid, non-null class instance. Specifically, T.class. Cannot be null.
     */
    Class<T> type();

    /**
     * Determines whether the result of {@link #parse(String, java.io.InputStream)} should be stored in the cache.
     *
     * @return Whether or not the result of the parse operation will be cached.
     */
    boolean resultCacheable();

}
