package unnamed;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.cache.Cache;

/**
 * Memory cache that asks the given parser for the size of each entry.
 */
public class ParserBackedCache extends Cache {
    public final Parser parser;

    public ParserBackedCache(Parser parser) {
        this.parser = parser;
    }

    @Override
    public int getSizeOf(Object value) {
        return this.parser.getSizeOf(value);
    }
}
