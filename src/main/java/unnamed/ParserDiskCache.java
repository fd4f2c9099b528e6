/*
 * Disk cache that hands its reads and writes to a Parser. Reads call the parser's read with a
 * fixed first argument of 2; writes pass the key, value, stream and extra object straight to
 * writeEntry. The constructor's string goes to the base cache.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.cache.DiskCache;

public class ParserDiskCache
extends DiskCache {
    public final Parser parser;

    public ParserDiskCache(Parser parser, String string2) {
        super(string2);
        this.parser = parser;
    }

    @Override
    public Object readFromFile(String string, Object object, InputStream inputStream) throws IOException {
        return this.parser.read(2, string, object, inputStream);
    }

    @Override
    public void writeToFile(String string, Object object, OutputStream outputStream, Object object2) {
        this.parser.writeEntry(string, object, outputStream, object2);
    }
}
