/*
 * Writes a String as UTF-8 bytes in one call, then flushes and closes the target stream, so the
 * caller cannot write more to it afterwards.
 */
package jp.talveren.rpgplus.services.assets.impl;

import java.io.IOException;
import java.io.OutputStream;

import jp.talveren.rpgplus.services.assets.Writeable;

/**
 * Allows pushing a String onto an OutputStream
 *
 */
public class WriteableString implements Writeable {
    private final String content;

    public WriteableString(String content) {
        this.content = content;
    }

    @Override
    public void write(OutputStream stream) throws IOException {
        stream.write(content.getBytes("UTF-8"));
        stream.flush();
        stream.close();
    }
}
