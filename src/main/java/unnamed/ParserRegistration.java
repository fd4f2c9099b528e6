package unnamed;

import jp.talveren.assetloader.Parser;

/**
 * A custom parser registered for one asset path of an index version. Instances are pooled.
 */
public class ParserRegistration {
    public static final ReusablePool<ParserRegistration> factory = new ReusablePool<ParserRegistration>();

    public String indexVersion;
    public String assetPath;
    public Parser<?> parser;
}
