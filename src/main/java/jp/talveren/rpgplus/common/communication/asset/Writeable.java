package jp.talveren.rpgplus.common.communication.asset;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Content that can write itself to a stream, e.g. into the asset store.
 */
public interface Writeable {
    void write(OutputStream output) throws IOException;
}
