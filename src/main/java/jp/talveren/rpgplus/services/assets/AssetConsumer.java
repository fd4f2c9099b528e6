package jp.talveren.rpgplus.services.assets;

/**
 * The asset consumer under the name the older asset code imports it by.
 */
public interface AssetConsumer<T> extends jp.talveren.rpgplus.common.callbacks.AssetConsumer<T> {
}
