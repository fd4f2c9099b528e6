package unnamed;

import java.io.File;

/**
 * A database file stored in the app's databases folder, as loaded by DatabaseFileParser.
 */
public class DatabaseFile extends File {

    public DatabaseFile(String path) {
        super(path);
    }
}
