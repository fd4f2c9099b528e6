package jp.talveren.rpgplus.services.assets;

/**
 * The asset exception under the name the older asset code imports it by.
 */
public class AssetException extends jp.talveren.rpgplus.common.model.AssetException {

    public AssetException(String message) {
        super(message);
    }

    public AssetException(String message, Throwable cause) {
        super(message, cause);
    }
}
