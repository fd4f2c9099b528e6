/*
 * Copies an InputStream into an OutputStream in 512-byte chunks, then flushes and closes the
 * target. The source is closed only when closeSource is set, which lets a caller such as ZipParser
 * keep reading later zip entries from the same stream.
 */
package jp.talveren.rpgplus.services.assets.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.rpgplus.services.assets.Writeable;

/**
 * Allows pushing a stream onto an OutputStream
 *
 */
public class WriteableStream implements Writeable {
    private final InputStream source;
    private final boolean closeSource;

    public WriteableStream(InputStream source, boolean closeSource) {
        this.source = source;
        this.closeSource = closeSource;
    }

    @Override
    public void write(OutputStream stream) throws IOException {
        byte[] buffer = new byte[512];
        int count = source.read(buffer);
        while (count != -1) {
            stream.write(buffer, 0, count);
            count = source.read(buffer);
        }

        stream.flush();
        stream.close();

        if (this.closeSource) {
            source.close();
        }
    }
}
