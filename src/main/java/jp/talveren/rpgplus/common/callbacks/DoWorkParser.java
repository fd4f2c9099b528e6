package jp.talveren.rpgplus.common.callbacks;

import java.io.InputStream;

/**
 * AssetConsumer and AssetParser that just does work. All work <b>must</b> be done in doWork. An empty onAssetLoaded
 * implementation is provided.
 */
public abstract class DoWorkParser implements AssetParser<Object>, AssetConsumer<Object> {
    /**
     * Sentinel used to indicate no actual data results from parse().
     */
    public static final Object NO_RESULT = new Object();

    /**
     * Never cached: parse only ever returns the NO_RESULT sentinel.
     */
    @Override
    public boolean resultCacheable() {
        return false;
    }

    @Override
    public Object parse(String filepath, InputStream stream) {
        doWork(filepath, stream);
        // The sentinel keeps the result non-null. Callers can recognise it by reference equality.
        return NO_RESULT;
    }

    @Override
    public Class<Object> type() {
        return Object.class;
    }

    public abstract void doWork(String filepath, InputStream stream);

    @Override
    public void onAssetLoaded(String filepath, Object asset) {
        // nothing. Work is done in doWork.
    }
}
