package jp.talveren.rpgplus.common.model;

/**
 * An asset could not be loaded, downloaded or stored.
 */
public class AssetException extends Exception {

    public AssetException(String message) {
        super(message);
    }

    public AssetException(String message, Throwable cause) {
        super(message, cause);
    }
}
