package jp.talveren.assetloader.interfaces;

import jp.talveren.assetloader.concurrent.Task;

/**
 * A store of loaded assets keyed by id, held in memory or on disk.
 */
public interface AssetCache<Result> {
    boolean isInCache(String id);

    void clear();

    <CallbackParams> Result getFromCache(String id, CallbackParams childParams, Task<String, Integer, Result> caller);

    <CallbackParams> void addToCache(String id, CallbackParams childParams, Result value);

    void deleteInCache(String id);
}
