package jp.talveren.rpgplus.services.assets;

/**
 * The writeable under the name the older asset code imports it by.
 */
public interface Writeable extends jp.talveren.rpgplus.common.communication.asset.Writeable {
}
