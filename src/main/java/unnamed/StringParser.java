/*
 * Turns stored text entries into Strings and back: read drains the stream in 4096-byte chunks into
 * one buffer and decodes it as UTF-8, writeEntry encodes the value the same way, and getSizeOf
 * counts chars rather than bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Parser;

/**
 * {@link Parser} that reads the whole stream as UTF-8 text and writes it back the same way.
 */
public class StringParser extends Parser<String> {

    public StringParser(String folder) {
        super(folder);
    }

    @Override
    public <CallbackParams> String read(int streamVersion, String key, CallbackParams params, InputStream stream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int count;
        while ((count = stream.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        // Decoding once at the end keeps a multi-byte character that straddles two chunks intact.
        return buffer.toString("UTF-8");
    }

    @Override
    public int getSizeOf(String object) {
        return object.length();
    }

    @Override
    public <CallbackParams> void writeEntry(String key, CallbackParams params, OutputStream stream, String value) {
        // A failed write is only printed, and the caller is not told.
        try {
            stream.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
