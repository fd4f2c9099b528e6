package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

/**
 * Keeps database files in the app's databases folder. A file read from the cache is already
 * there; a bundled or downloaded stream is first copied into the folder under its cache key.
 */
public class DatabaseFileParser extends Parser<DatabaseFile> {
    /** The databases folder, ending in "/". */
    public final String basePath;

    public DatabaseFileParser(String basePath) {
        super(basePath);
        this.basePath = basePath;
    }

    /**
     * Returns the database file under basePath, or null when it could not be stored there.
     */
    @Override
    public <CallbackParams> DatabaseFile read(int mode, String key, CallbackParams params, InputStream stream) throws IOException {
        String name = getCacheKey(key, params);
        if (mode != AssetLoader2.SOURCE_SDCARD && stream != null) {
            saveStream(name, params, stream);
        }
        File file = new File(this.basePath + name);
        return file.exists() ? new DatabaseFile(file.getPath()) : null;
    }

    @Override
    public int getSizeOf(DatabaseFile file) {
        return 0;
    }
}
