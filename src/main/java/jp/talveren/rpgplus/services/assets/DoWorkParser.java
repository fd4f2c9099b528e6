package jp.talveren.rpgplus.services.assets;

import java.io.InputStream;

/**
 * An {@link AssetParser} that does work with an {@link InputStream}, but does not produce any kind of parsed
 * asset object. Use {@link #doWork(String, InputStream)} to do the work with
 * the stream.
 * Note: this class does not allow for results to be cached.
 */
public abstract class DoWorkParser implements AssetConsumer<Object>, AssetParser<Object> {

    /**
     * Placeholder returned from parse, since no real result is produced
     */
    private final static Object NO_RESULT = new Object();

    /**
     * Do some work with the passed in stream.
     * @param entryName If the {@link InputStream} came from a zip file, this will be the name of the file within the zip. 
     * @param stream
     *          The stream to do whatever work we want with.
     */
    public abstract void doWork(final String entryName, final InputStream stream) throws Exception;

    @Override
    public Class<Object> type() {
        // Object.class matches the NO_RESULT placeholder that parse returns.
        return Object.class;
    }

    @Override
    public boolean resultCacheable() {
        // This stays false so the NO_RESULT placeholder is never stored in the cache.
        return false;
    }

    /**
     * Left empty because all the work happens in doWork during parsing.
     */
    @Override
    public void onAssetLoaded(String assetPath, Object asset) {

    }

    @Override
    public Object parse(String entryName, InputStream stream) throws Exception {
        // Exceptions from doWork pass straight to the caller of parse.
        this.doWork(entryName, stream);
        return NO_RESULT;
    }
}
