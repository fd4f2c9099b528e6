package unnamed;

import java.io.File;

/**
 * Plain {@link File} subclass.
 */
public class NamedFile extends File {

    /**
     * Constructs a new file with the given name
     */
    public NamedFile(String str) {
        // The path string is passed straight to File; no other state is kept.
        super(str);
    }
}
