/*
 * Writes a fixed string to a stream as UTF-8 bytes, then flushes it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import jp.talveren.rpgplus.common.communication.asset.Writeable;

public class StringWriteable implements Writeable {
    public final String content;

    public StringWriteable(String content) {
        this.content = content;
    }

    @Override // jp.talveren.rpgplus.common.communication.asset.Writeable
    public void write(OutputStream outputStream) throws IOException {
        outputStream.write(this.content.getBytes("UTF-8"));
        outputStream.flush();
        // The caller's stream is closed here, so it cannot take more writes after write returns.
        outputStream.close();
    }
}
