package jp.talveren.rpgplus.common.callbacks;

/**
 * Receives a requested asset once it is parsed, or hears that it is unavailable.
 */
public interface AssetConsumer<T> {
    void onAssetLoaded(String path, T asset);

    void onAssetUnavailable(String path);
}
