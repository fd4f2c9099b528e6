package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.rpgplus.common.communication.asset.Writeable;

/**
 * Encapsulates an InputStream as a Writeable
 * 
 */
public class StreamWriteable implements Writeable {
    public final InputStream input;
    public final boolean closeInput;

    /**
     * Construct a writeable from an InputStream.
     * 
     * @param input InputStream to writeable. Will be closed after the write is done, if closeInput is true.
     * @param closeInput Should the input be closed after the write is done.
     */
    public StreamWriteable(InputStream input, boolean closeInput) {
        this.input = input;
        this.closeInput = closeInput;
    }

    @Override
    public void write(OutputStream output) throws IOException {
        byte[] buffer = new byte[512];
        int bytesRead;
        // Copies in 512-byte chunks until read returns -1 at the end of the stream.
        while ((bytesRead = this.input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        // The output is always closed here, so callers must not write to it afterwards. If a read
        // or write throws, neither stream is closed here.
        output.close();
        if (this.closeInput) {
            this.input.close();
        }
    }
}
